// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resourceId;
	BitmapDescriptor(int id) { resourceId = id; }
}
