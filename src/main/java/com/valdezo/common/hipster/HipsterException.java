/*
 * A checked exception that keeps its message both as the Exception message and as the text
 * returned by getHipsterError.
 */
package com.valdezo.common.hipster;

public class HipsterException extends Exception {
	
	String theExceptionLine;

	public HipsterException(String aExceptionLine) {
		super(aExceptionLine);
		this.theExceptionLine = aExceptionLine;
	}
	
	public String getHipsterError() {
		return this.theExceptionLine;
	}

}
