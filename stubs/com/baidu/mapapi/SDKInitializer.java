// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi;

public class SDKInitializer {
	/**
	 * Does nothing here, unlike the real SDK, which sets itself up.
	 */
	public static void initialize(android.content.Context context) {}
}
