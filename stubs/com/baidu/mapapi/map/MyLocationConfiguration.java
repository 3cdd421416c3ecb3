// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode { NORMAL, FOLLOWING, COMPASS }
	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;
	public MyLocationConfiguration(LocationMode m, boolean direction, BitmapDescriptor marker) { locationMode = m; enableDirection = direction; customMarker = marker; }
}
