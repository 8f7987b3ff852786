/*
 * Holds one log record's tag, message and payload, plus a state that tells a normal entry from a
 * stop marker; reset clears it so it can be reused from the recycle queue.
 */
package com.data.filelog;

public class LogEntry
{
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_ACTIVITY = 1;
	private static final int STATE_STOP = 2;
	
	private int state = STATE_DEFAULT;
	
	private String tag;
	private String message;
	private Object payload;

	public LogEntry() {
		this.state = STATE_ACTIVITY;
	}
	
	public boolean isStop() {
		return this.state == STATE_STOP;
	}
	
	public String getTag() {
		return this.tag;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public Object getPayload() {
		return this.payload;
	}
	
    public void reset() {
		this.state = STATE_ACTIVITY;
		this.tag = null;
		this.message = null;
		this.payload = null;
	}
}
