/*
 * Converts between Java primitives, strings and raw byte buffers, and also formats hex strings,
 * color strings and file MD5 digests. Integer conversions come in pairs: intToByteArray with
 * byteArrayToInt, and longToByteArray with byteArrayToLong, use little-endian order, while
 * htonlIntToByteArray with byteArrayToInt2 uses big-endian order. The recvBufTo* methods copy a
 * slice out of a buffer and pass it to the matching byteArrayTo* decoder, so byteCount must equal
 * the width that decoder expects. Every method is static and no state is shared.
 */
package com.hikvision.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * class for type transform<br>
 *
 * 类型转换相关工具类
 */
public class TypeTransform {
	/**
	 * Charset name used only by stringToByteArray; the decoding side uses StandardCharsets.UTF_8
	 * directly.
	 */
	private static final String CharsetEncode = "utf-8";

	/**
	 * Least significant byte first, e.g. 0x12345678 becomes {0x78, 0x56, 0x34, 0x12};
	 * byteArrayToInt reverses it.
	 */
	public static byte[] intToByteArray(int i) {
		byte[] result = new byte[4];
		result[0] = (byte) (i & 0xFF);
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[2] = (byte) ((i >> 16) & 0xFF);
		result[3] = (byte) ((i >> 24) & 0xFF);
		return result;// little endian
	}

	/**
	 * Most significant byte first, e.g. 0x12345678 becomes {0x12, 0x34, 0x56, 0x78};
	 * byteArrayToInt2 reverses it.
	 */
	public static byte[] htonlIntToByteArray(int i) {
		byte[] result = new byte[4];// big endian
		result[3] = (byte) (i & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[0] = (byte) ((i >> 24) & 0xFF);
		return result;
	}

	public static byte[] stringToByteArray(String str) {
		byte[] byteStr = null;
		try {
			// A null string is encoded as the empty string, so callers get an empty array instead
			// of null.
			byteStr = (str == null ? "" : str).getBytes(CharsetEncode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return byteStr == null ? new byte[0] : byteStr;
	}

	/**
	 * Reads two little-endian bytes as an unsigned value from 0 to 65535; any other length returns
	 * -1, which a caller cannot tell apart from a decoded value.
	 */
	public static int byteArrayToShort(byte[] bRefArr) {
		if (bRefArr.length != 2) {
			return -1;
		} else {
			int nDstVal;
			// Masking with 0xFF stops sign extension, so {0xFF, 0xFF} gives 65535, not -1.
			nDstVal = (bRefArr[1] & 0xFF) << 8;
			nDstVal |= (bRefArr[0] & 0xFF) << 0;
			return nDstVal;
		}
	}

	/**
	 * Any length other than 4 returns -1, although {0xFF, 0xFF, 0xFF, 0xFF} also decodes to -1.
	 */
	public static int byteArrayToInt(byte[] bRefArr) {
		int iOutcome;
		if (bRefArr.length != 4) {
			return -1;
		} else {
			iOutcome = ((bRefArr[3] & 0xFF) << 24) | ((bRefArr[2] & 0xFF) << 16) | ((bRefArr[1] & 0xFF) << 8) | ((bRefArr[0] & 0xFF) << 0);
			return iOutcome;
		}
	}

	public static int byteArrayToInt2(byte[] bRefArr) {
		int iOutcome;
		if (bRefArr.length != 4) {
			return -1;
		} else {
			iOutcome = ((bRefArr[0] & 0xFF) << 24) | ((bRefArr[1] & 0xFF) << 16) | ((bRefArr[2] & 0xFF) << 8) | ((bRefArr[3] & 0xFF) << 0);
			return iOutcome;
		}
	}

	/**
	 * long to byte[] convertor<br>
	 * long转byte[]
	 */
	public static byte[] longToByteArray(long i) {
		byte[] result = new byte[8];
		result[0] = (byte) (i & 0xFF);
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[2] = (byte) ((i >> 16) & 0xFF);
		result[3] = (byte) ((i >> 24) & 0xFF);

		result[4] = (byte) ((i >> 32) & 0xFF);
		result[5] = (byte) ((i >> 40) & 0xFF);
		result[6] = (byte) ((i >> 48) & 0xFF);
		result[7] = (byte) ((i >> 56) & 0xFF);
		return result;
	}

	/**
	 * byte[] to long convertor<br>
	 * byte[]转long
	 */
	public static long byteArrayToLong(byte[] bRefArr) {
		long iOutcome = 0;

		if (bRefArr.length != 8) { // 必须为八个字节
			return -1;
		} else {
			// Each byte is widened to long before masking and shifting; an int shift would wrap
			// the counts 32 to 56.
			iOutcome = (((long) bRefArr[7] & 0xFF) << 56) | (((long) bRefArr[6] & 0xFF) << 48) | (((long) bRefArr[5] & 0xFF) << 40) | (((long) bRefArr[4] & 0xFF) << 32)
					| (((long) bRefArr[3] & 0xFF) << 24) | (((long) bRefArr[2] & 0xFF) << 16) | (((long) bRefArr[1] & 0xFF) << 8) | ((0xFF & (long) bRefArr[0]) << 0);
			return iOutcome;
		}
	}

	/**
	 * Decodes up to size bytes as UTF-8, stopping at the first zero byte, e.g. {0x41, 0x42, 0,
	 * 0x43} with size 4 gives "AB".
	 */
	public static String byteArraytoString(byte b[], int size) {
		int length = 0;

		while (length < b.length && length < size) {
			if (b[length] == 0) {
				break;
			}
			length++;
		}

		byte tmp[] = new byte[length];

		System.arraycopy(b, 0, tmp, 0, length);

		return new String(tmp, StandardCharsets.UTF_8);
	}

	/**
	 * @fun Transform a byte array to a hex string
	 * @param [in]value:byte array
	 * @return hex String, or null if the array is null or empty
	 */
	public static String bytesToHexString(byte[] value) {
		String result = null;
		StringBuilder hexSb = new StringBuilder();
		if (null != value && value.length > 0) {
			String tmp;
			for (int i = 0; i < value.length; i++) {
				tmp = Integer.toHexString(value[i] & 0xFF);
				// Pads single-digit values so every byte yields two characters, e.g. 0x0A becomes
				// "0a".
				if (tmp.length() < 2) {
					hexSb.append(0);
				}
				hexSb.append(tmp);
			}
			result = hexSb.toString();
		}
		return result;
	}

	/**
	 * @fun Transform a partial byte array to a space separated hex string
	 * @param [in]value:byte array
	 * @param [in]offset:the offset of array
	 * @param [in]byteCount:number of bytes
	 * @return hex String, or null if the array is null or empty
	 */
	public static String bytesToHexString(byte[] value, int offset, int byteCount) {
		String result = null;
		StringBuilder hexSb = new StringBuilder();
		if (null != value && value.length > 0) {
			String tmp;
			// The loop stops at the array end as well as offset + byteCount, and bytes are not
			// zero-padded, so {0x0A, 0xFF} gives " a ff".
			for (int i = offset; i < value.length && i < (offset + byteCount); i++) {
				tmp = Integer.toHexString(value[i] & 0xFF);
				hexSb.append(" ");
				hexSb.append(tmp);
			}
			result = hexSb.toString();
		}
		return result;
	}

	public static int recvBufToInt(byte[] buf, int offset, int byteCount) {
		byte bufTmp[] = new byte[byteCount];
		// byteCount sets the copy length; a count not matching the decoder width makes it return
		// -1.
		System.arraycopy(buf, offset, bufTmp, 0, bufTmp.length);
		return byteArrayToInt(bufTmp);
	}

	public static int recvBufToInt2(byte[] buf, int offset, int byteCount) {
		byte bufTmp[] = new byte[byteCount];
		System.arraycopy(buf, offset, bufTmp, 0, bufTmp.length);
		return byteArrayToInt2(bufTmp);
	}

	public static int recvBufToShort(byte[] buf, int offset, int byteCount) {
		byte bufTmp[] = new byte[byteCount];
		System.arraycopy(buf, offset, bufTmp, 0, bufTmp.length);
		return byteArrayToShort(bufTmp);
	}

	public static long recvBufToLong(byte[] buf, int offset, int byteCount) {
		byte bufTmp[] = new byte[byteCount];
		System.arraycopy(buf, offset, bufTmp, 0, bufTmp.length);
		return byteArrayToLong(bufTmp);
	}

	public static String recvBufToString(byte[] buf, int offset, int byteCount) {
		byte bufTmp[] = new byte[byteCount];
		System.arraycopy(buf, offset, bufTmp, 0, bufTmp.length);
		return byteArraytoString(bufTmp, bufTmp.length);
	}

	/**
	 * Builds "#AARRGGBB" with alpha 255 - transparency, e.g. transparency 0 and 0x00FF00 give
	 * "#ff00ff00"; an alpha outside 0 to 255 falls back to "ff".
	 */
	public static String ColorIntToString(int transparency, int iColor) {
		String ARGB = Integer.toHexString(iColor);
		String Atran = Integer.toHexString(255 - transparency);
		String A;
		if (Atran.length() > 0 && Atran.length() <= 2) {
			if (Atran.length() == 1) {
				A = "#" + "0" + Atran;
			} else {
				A = "#" + Atran;
			}
		} else {
			A = "#ff";
		}

		// Colors needing more than six hex digits, including every negative int, become "ffffff".
		if (ARGB.length() > 6) {
			ARGB = "ffffff";
		}

		switch (ARGB.length()) {
			case 0:
				ARGB = A + "000000";
				break;
			case 1:
				ARGB = A + "00000" + ARGB;
				break;
			case 2:
				ARGB = A + "0000" + ARGB;
				break;
			case 3:
				ARGB = A + "000" + ARGB;
				break;
			case 4:
				ARGB = A + "00" + ARGB;
				break;
			case 5:
				ARGB = A + "0" + ARGB;
				break;
			case 6:
				ARGB = A + ARGB;
				break;
			default:
				break;
		}

		return ARGB;
	}

	public static String getFileMd5(File file) {
		// A missing file or a directory returns an empty string.
		if (file == null || !file.isFile()) {
			Logger.e("checkfile", "File is null in getFileMd5");
			return "";
		}
		MessageDigest digest = null;
		byte buffer[] = new byte[8192];
		int len;
		FileInputStream in = null;
		StringBuffer sbf = new StringBuffer();
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			// Digits are appended only after the whole file has been read, so a failure while
			// reading leaves the result empty instead of a partial hash.
			byte[] bytes = digest.digest();
			for (byte b : bytes) {
				String shaHex = Integer.toHexString(b & 0xFF);
				if (shaHex.length() == 1) {
					shaHex = "0" + shaHex;
				}
				sbf.append(shaHex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sbf.toString();
	}

	/**
	 * Reinterprets the bits as unsigned, e.g. -1 becomes 4294967295.
	 */
	public static long getUnsignedIntt(int x) {
		return x & 0x00FFFFFFFFL;
	}

	public static int oneByteToInt(byte b) {
		int mask = 0xff;
		return (b & mask) << 0;
	}
}
