// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int id) { return new BitmapDescriptor(id); }
}
