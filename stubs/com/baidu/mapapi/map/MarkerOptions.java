// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	public BitmapDescriptor icon;
	public LatLng position;
	public MarkerOptions icon(BitmapDescriptor b) { icon = b; return this; }
	public MarkerOptions position(LatLng l) { position = l; return this; }
}
