// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.*;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng l) { return new MapStatusUpdate(l, 0, null); }
	public static MapStatusUpdate zoomTo(float z) { return new MapStatusUpdate(null, z, null); }
	public static MapStatusUpdate newLatLngBounds(LatLngBounds b) { return new MapStatusUpdate(null, 0, b); }
}
