/*
 * Single-byte codec for BasicStruct: reads and writes one byte with byte order ignored, defaults
 * to zero and formats as two uppercase hex digits; a null value encodes to an empty array.
 */
package com.data.struct;

import com.melrovo.log.Logger;

public class ByteHandle implements HandleByte<Byte> {
	private final static Logger logger = Logger.getLogger(ByteHandle.class.getSimpleName(),
			"COMMON");
	@Override
	public Byte Byte2T(byte[] src, int offset, int align) {
		
		return (Byte)src[offset];
	}
	@Override
	public byte[] T2Bytes(Byte src, int align) {
		if(src!= null){
			return new byte[]{src};
		}else{
			logger.i("fuck the obj is null");
		}
		return new byte[0];
	}
	@Override
	public int offset() {
		return 1;
	}
	@Override
	public Byte initValue() {
		return 0;
	}
	@Override
	public String hexString(Byte src) {
		char[] hex = "0123456789ABCDEF".toCharArray();
		// Masking before shifting drops sign extension, so -1 gives "FF".
		char c1 = hex[(src&0xF0)>>4&0x0f];
		char c2 = hex[(src&0x0f)];
		return c1+""+c2;
	}
}
