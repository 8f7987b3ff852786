/*
 * Holds a city name and weather text from the server. setEhomeCmdData reads a 32-byte city field
 * at offset and a 4096-byte weather field directly after it. getUpdateArray separately builds a
 * 64-byte buffer: command 97 and length 64 as the first two 4-byte ints, then the text's bytes
 * from position 32.
 */
package com.dalmedor.protocol.serversdk.bean;

import com.dalmedor.protocol.serversdk.ServerData;

public class WeatherParam extends ServerData {
	private String city;
	private String weather;

	public WeatherParam() {

	}

	public WeatherParam(int id) {
		super(id);
	}

	public WeatherParam(int id, int source) {
		super(id, source);
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	@Override
	public int setEhomeCmdData(byte bytes[], int offset) {
		final int pos = offset;
		city = byteToString(bytes, pos, 32);

		// The weather field starts right after the 32-byte city field, so both widths are part of
		// the received layout.
		weather = byteToString(bytes, pos + 32, 4096);

		return 0;
	}

	public static byte[] getUpdateArray(String text) {
		byte[] buffer = new byte[64];
		int cmd = 97;
		int len = 64;
		intToSendBuffer(buffer, cmd, 0, 4);
		intToSendBuffer(buffer, len, 4, 4);
		byte[] tempText = text.getBytes();
		// Text beyond 32 bytes is cut off. Bytes 8 to 31 stay zero, and getBytes uses the
		// platform's default charset.
		System.arraycopy(tempText, 0, buffer, 32, Math.min(tempText.length, buffer.length - 32));
		return buffer;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		builder.append("WeatherParam{")
				.append(super.toString())
				.append("city = ").append(city).append(",")
				.append("weather = ").append(weather).append(",")
				.append("}");
		return builder.toString();
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
