/*
 * Per-type codec BasicStruct uses to read, write, size, default and hex-format one value.
 */
package com.data.struct;

/**
 * 标准操作,支持序列化和反序列化
 */
public interface HandleByte<T> {

	T Byte2T(byte[] src, int offset, int align);
	
	byte[] T2Bytes(T src, int align);
	//所占大小
	int offset();

	T initValue();

	String hexString(T src);
}
