// Replacement for xUtils: the body handed to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/**
	 * Carries only the body here, unlike xUtils, which also gives the status code.
	 */
	public T result;
}
