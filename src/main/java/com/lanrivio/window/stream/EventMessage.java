/*
 * Carries an integer event type, fixed at construction, and an optional data payload;
 * IpcParamEventListener posts one with type 1.
 */
package com.lanrivio.window.stream;

public class EventMessage {
    private  int type = 0;
    private Object data;
    public EventMessage(int type)
    {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
