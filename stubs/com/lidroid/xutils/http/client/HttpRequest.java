// Replacement for xUtils: the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET here, unlike xUtils.
	 */
	public enum HttpMethod { GET }
}
