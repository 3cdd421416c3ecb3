// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.*;

public class MapStatusUpdate {
	public final LatLng target;
	public final float zoom;
	public final LatLngBounds bounds;
	MapStatusUpdate(LatLng t, float z, LatLngBounds b) { target = t; zoom = z; bounds = b; }
}
