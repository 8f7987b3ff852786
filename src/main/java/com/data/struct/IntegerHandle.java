/*
 * Four-byte codec for BasicStruct: align 1 reads and writes big-endian, any other value
 * little-endian, with lowercase unpadded hex from Integer.toHexString.
 */
package com.data.struct;

public class IntegerHandle implements HandleByte<Integer> {
	@Override
	public Integer Byte2T(byte[] src, int offset,int align) {
		// E.g. bytes 01 02 03 04 decode to 0x01020304 with align 1 and to 0x04030201 otherwise;
		// the caller must ensure four bytes exist from offset.
		if(align == 1){
			return (((src[offset+0]&0xff)<<24) |
				((src[offset+1]&0xff)<<16) |
				((src[offset+2]&0xff)<<8)  |
				((src[offset+3]&0xff)<<0));
		}else{
			return (((src[offset+3]&0xff)<<24) |
				((src[offset+2]&0xff)<<16) |
				((src[offset+1]&0xff)<<8)  |
				((src[offset+0]&0xff)<<0));
		}
	}
	public int offset() {	
		return 0x04;
	}
	@Override
	public Integer initValue() {
		return 0;
	}
	@Override
	public byte[] T2Bytes(Integer src, int align) {
		byte[] result = new byte[4];
		if(align == 1){
			result[0] = (byte) ((src>>24)&0xFF);
			result[1] = (byte) ((src>>16)&0xFF);
			result[2] = (byte) ((src>>8)&0xFF);
			result[3] = (byte) ((src)&0xFF);
		}else{
			result[3] = (byte) ((src>>24)&0xFF);
			result[2] = (byte) ((src>>16)&0xFF);
			result[1] = (byte) ((src>>8)&0xFF);
			result[0] = (byte) ((src)&0xFF);
		}
		return result;
	}
	@Override
	public String hexString(Integer src) {
		return Integer.toHexString(src);
	}
}
