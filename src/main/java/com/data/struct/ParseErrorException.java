/*
 * Checked exception for BasicStruct errors that keeps its message for getErrMsg and prints it to
 * standard output when built.
 */
package com.data.struct;

public class ParseErrorException extends Exception {
	private static final long serialVersionUID = 1L;
	private String ErrMsg;
	public ParseErrorException(String ErrMsg){
		this.ErrMsg = ErrMsg;
		System.out.println(" ParseError : "+ErrMsg);
	}
	public String getErrMsg(){
		return this.ErrMsg;
	}
}
