/*
 * Parameter type with no fields of its own; clone defers to BaseParam, and toString always prints
 * NetParam{null}.
 */
package com.lanrivio.device.entity;

public class NetParam extends BaseParam {

	   private static final long serialVersionUID = 1L;


		@Override
	    protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	    }


	@Override
	public String toString() {
	    StringBuilder sb = new StringBuilder();
	    sb.append("NetParam{");
	    sb.append("null");
	    sb.append("}");
	    return sb.toString();
	}
	
}
