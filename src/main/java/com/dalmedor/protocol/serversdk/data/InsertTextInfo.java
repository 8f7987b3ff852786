/*
 * Holds the play settings of one inserted text: number and id, play mode, count, duration, end
 * time and sequence. The byte constructor decodes an 80-byte record made of four ints and two
 * 32-byte strings, and getReceivedLength reports that size. Several fields can be read and written
 * through two differently named getters and setters that reach the same variable.
 */
package com.dalmedor.protocol.serversdk.data;

import com.hikvision.common.DataTypeUtil;

public class InsertTextInfo {	
		
	/**
	 * Decimal text of mTextNo when built from bytes; setmTextNo does not update it.
	 */
	private String mTextId;
	private int mTextNo;
	private String mPlayMode;
	private int mCountNum;
	private int mPlayDuration;
	private String mPlayEndTime;
	private int mTextSeq;
	
		
	public InsertTextInfo() {
		
	}
	
	/**
	 * Reads in record order: number at pos, mode at pos+4, count at pos+36, duration at pos+40,
	 * end time at pos+44 and sequence at pos+76. pos is a local copy, so the caller's offset is
	 * not advanced.
	 */
	public InsertTextInfo(byte[] recvBuf, int pos) {
		
		mTextNo =  DataTypeUtil.byteToInt(recvBuf, pos);
		setmTextId(String.valueOf(mTextNo));
		pos += 4;
		mPlayMode = DataTypeUtil.byteToString(recvBuf, pos, 32);
		pos += 32;
		mCountNum = DataTypeUtil.byteToInt(recvBuf, pos);
		pos += 4;
		mPlayDuration = DataTypeUtil.byteToInt(recvBuf, pos);
		pos += 4;
		mPlayEndTime = DataTypeUtil.byteToString(recvBuf, pos, 32);
		pos += 32;
		mTextSeq = DataTypeUtil.byteToInt(recvBuf, pos);
		
	}


	

	public String getmTextId() {
		return mTextId;
	}

	public void setmTextId(String mTextId) {
		this.mTextId = mTextId;
	}

	public String getPlayMode() {
		return mPlayMode;
	}

	public InsertTextInfo setPlayMode(String playMode) {
		this.mPlayMode = playMode;
		return this;
	}

	public int getCountNum() {
		return mCountNum;
	}

	public InsertTextInfo setCountNum(int countNum) {
		this.mCountNum = countNum;
		return this;
	}

	public int getPlayDuration() {
		return mPlayDuration;
	}

	public InsertTextInfo setPlayDuration(int playDuration) {
		this.mPlayDuration = playDuration;
		return this;
	}
	
	public String getPlayEndTime() {
		return mPlayEndTime;
	}

	public InsertTextInfo setPlayEndTime(String playEndTime) {
		this.mPlayEndTime = playEndTime;
		return this;
	}

	public int getTextSeq() {
		return mTextSeq;
	}

	public InsertTextInfo setTextSeq(int textSeq) {
		this.mTextSeq = textSeq;
		return this;
	}
	
		
	public int getmTextNo() {
		return mTextNo;
	}

	public String getmPlayMode() {
		return mPlayMode;
	}

	public int getmCountNum() {
		return mCountNum;
	}

	public int getmPlayDuration() {
		return mPlayDuration;
	}

	public String getmPlayEndTime() {
		return mPlayEndTime;
	}

	public int getmTextSeq() {
		return mTextSeq;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append("InsertTextInfo{");
		// Fields are concatenated with no separator between them.
		sb.append("mTextNo = " + mTextNo);
		sb.append("mPlayMode = " + mPlayMode);
		sb.append("mCountNum = " + mCountNum);
		sb.append("mPlayDuration = " + mPlayDuration);
		sb.append("mPlayEndTime = " + mPlayEndTime);
		sb.append("mTextSeq = " + mTextSeq);
		sb.append("}");
		
		return sb.toString();
		
	}

	public void setmTextNo(int mTextNo) {
		this.mTextNo = mTextNo;
	}

	public void setmPlayMode(String mPlayMode) {
		this.mPlayMode = mPlayMode;
	}

	public void setmCountNum(int mCountNum) {
		this.mCountNum = mCountNum;
	}

	public void setmPlayDuration(int mPlayDuration) {
		this.mPlayDuration = mPlayDuration;
	}

	public void setmPlayEndTime(String mPlayEndTime) {
		this.mPlayEndTime = mPlayEndTime;
	}

	public void setmTextSeq(int mTextSeq) {
		this.mTextSeq = mTextSeq;
	}

	/**
	 * Fixed size that the parsing constructor consumes, 4 + 32 + 4 + 4 + 32 + 4 = 80, independent
	 * of the field values.
	 */
	public int getReceivedLength() {
		return 80;
	}
	
	
}
