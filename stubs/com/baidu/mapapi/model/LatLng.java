// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude, longitude;
	public LatLng(double lat, double lng) { latitude = lat; longitude = lng; }
}
