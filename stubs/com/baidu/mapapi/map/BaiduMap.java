// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

import java.util.*;

/**
 * The setters here only store values, unlike the real map, which draws them.
 */
public class BaiduMap {
	public boolean myLocationEnabled;
	public MyLocationData myLocationData;
	public MyLocationConfiguration configuration;
	public MapStatusUpdate mapStatus;
	public final List<OverlayOptions> overlays = new ArrayList<>();
	public void setMyLocationEnabled(boolean b) { myLocationEnabled = b; }
	public void setMyLocationData(MyLocationData d) { myLocationData = d; }
	public void setMyLocationConfigeration(MyLocationConfiguration c) { configuration = c; }
	public void animateMapStatus(MapStatusUpdate u) { mapStatus = u; }
	public void addOverlay(OverlayOptions o) { overlays.add(o); }
	public void clear() { overlays.clear(); }
}
