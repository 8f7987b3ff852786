/*
 * Base type for a command's payload. It holds the command code, the buffer length expected for a
 * received reply and a check flag, and its setters return this so calls can be chained. The
 * create, setCommandData and getCommandData hooks do nothing here and return 0 or an empty array,
 * so a subclass supplies the real parsing and packing. The protected helpers write an int, long or
 * UTF-8 string into a byte buffer at a given offset, and read ints or strings back through
 * ByteUtils in the byte order each helper's call names.
 */
package com.qualarex.communication.ehome.command;

import com.data.util.ByteUtils;
import com.melrovo.log.Logger;

@SuppressWarnings("unused")
public class EhomeCmdData {

  public static final int EIGHT_BYTE_SIZE = 8;

  public static final int TWEENTY_BYTE_SIZE = 20;

  public static final int THIRTY_TWO_BYTE_SIZE = 32;

  public static final int SIXTY_FOUR_BYTE_SIZE = 64;

  public static final int TWEENTY_FOUR_BYTE_SIZE = 24;

  public static final int SIXTEEN_BYTE_SIZE = 16;

  public static final int OSI_ERROR = -1;

  public static final int OSI_OK = 0;

  public static final int FOUR_BYTE_SIZE = 4;

  private static final Logger LOGGER = Logger.getLogger("EhomeCmdData",
      "EHOME");

  /**
   * Starts at 20, the same value as TWEENTY_BYTE_SIZE. createHead() allocates a buffer of this
   * many bytes.
   */
  private int receivedLength = 20;

  private int command;

  private boolean checkData = true;

  public EhomeCmdData() {
  }

  public EhomeCmdData(int command) {
    this.command = command;
  }

  public int getReceivedLength() {
    return receivedLength;
  }

  public EhomeCmdData setReceivedLength(int receivedLength) {
    this.receivedLength = receivedLength;
    return this;
  }

  public int getCommand() {
    return command;
  }

  public EhomeCmdData setCommand(int command) {
    this.command = command;
    return this;
  }

  public boolean isCheckData() {
    return checkData;
  }

  public EhomeCmdData setCheckData(boolean checkData) {
    this.checkData = checkData;
    return this;
  }

  /**
   * set data from result.
   */
  public void create(byte[] buffer) {
  }

  /**
   * @return new Byte:data len
   */
  public int setCommandData(byte[] packet, int byteIndex) {
    return 0;
  }

  public byte[] getCommandData() {
    return new byte[0];
  }

  @Override
  public String toString() {
    return "command[0x" + Integer.toHexString(getCommand()) + "]";
  }

  protected byte[] createHead(int camPktLen) {
    return new byte[camPktLen];
  }

  protected byte[] createHead() {
    return createHead(getReceivedLength());
  }

  /**
   * Copies only the first len bytes of the converted value to offset. len must not exceed the
   * converted array's length or the room left in the buffer. A bad range throws
   * IndexOutOfBoundsException to the caller, unlike stringToSendBuffer.
   */
  protected void intToSendBuffer(byte[] sendBuffer, int value, int offset,
      int len) {
    byte[] byteValue = ByteUtils.toBytesLittleEndian(value);
    System.arraycopy(byteValue, 0, sendBuffer, offset, len);
  }

  /**
   * A null value writes nothing. If the encoded bytes do not fit after offset, arraycopy throws
   * before writing any byte and the error is only logged, so the buffer stays unchanged and the
   * caller gets no signal.
   */
  protected void stringToSendBuffer(byte[] buff, String value, int offset) {
    if (value == null) {
      return ;
    }
    byte[] byteValue = ByteUtils.toUtf8Bytes(value);
    try {
      System.arraycopy(byteValue, 0, buff, offset, byteValue.length);
    } catch (IndexOutOfBoundsException e) {
      LOGGER.e("stringToSendBuffer:arraycopy "
          + "OutOfBoundsException! ");
    }
  }

  protected void longToSendBuffer(byte[] sendBuffer, long value, int offset,
      int len) {
    byte[] byteValue = ByteUtils.longToBytes(value);
    System.arraycopy(byteValue, 0, sendBuffer, offset, len);
  }

  protected void htonlIntToByteArray(byte[] arry, int value, int offset,
      int len) {
    byte[] byteValue = ByteUtils.toBytesBigEndian(value);
    System.arraycopy(byteValue, 0, arry, offset, len);
  }

  protected int byteToHtonlInt(byte[] arry, int startByte) {
    return ByteUtils.readIntBigEndian(arry, startByte, FOUR_BYTE_SIZE);
  }

  protected int byteToInt(byte[] arry, int startByte) {
    return ByteUtils.readIntLittleEndian(arry, startByte, FOUR_BYTE_SIZE);
  }

  protected String byteToString(byte[] arry, int startByte, int len) {
    return ByteUtils.readString(arry, startByte, len);
  }
}
