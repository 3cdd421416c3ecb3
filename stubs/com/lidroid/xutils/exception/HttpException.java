// Replacement for xUtils: the error handed to onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) { super(message); }
	public HttpException(Throwable cause) { super(cause); }
}
