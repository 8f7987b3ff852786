/*
 * Two-byte codec for BasicStruct: align 1 is big-endian, anything else little-endian, and hex
 * output is always four uppercase digits.
 */
package com.data.struct;

public class ShortHandle implements HandleByte<Short> {
	@Override
	public Short Byte2T(byte[] src, int offset, int align) {
		byte v0 = src[offset];
		byte v1 = src[offset+1];
		if(align == 1){
			// E.g. bytes 0x12 0x34 give 0x1234 with align 1 and 0x3412 otherwise; the short cast
			// keeps values above 0x7FFF negative.
			return (short)(((v0&0xff)<<8)|(v1&0xff));
		}else{
			return (short)(((v1&0xff)<<8)|(v0&0xff));
		}
	}
	
	@Override
	public byte[] T2Bytes(Short src,int align) {
		byte[] result = new byte[2];
		if(align == 1){
			result[0] = (byte) ((src>>8)&0xFF);
			result[1] = (byte) ((src)&0xFF);
		}else{
			result[1] = (byte) ((src>>8)&0xFF);
			result[0] = (byte) ((src)&0xFF);
		}
		return result;
	}
	public int offset() {
		return 0x02;
	}
	@Override
	public Short initValue() {
		return 0;
	}
	@Override
	public String hexString(Short src) {
		char[] hex = "0123456789ABCDEF".toCharArray();
		char c1 = hex[(src&0xF000)>>12&0x0F];
		char c2 = hex[(src&0x0F00)>>8&0x0F];
		char c3 = hex[(src&0x00F0)>>4&0x0F];
		char c4 = hex[(src&0x000f)];
		return c1+""+c2+c3+c4;
	}
}
