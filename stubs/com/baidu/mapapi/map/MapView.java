// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends android.view.View {
	private final BaiduMap map = new BaiduMap();
	public MapView(Context c) { super(c); }
	public MapView(Context c, AttributeSet a) { super(c, a); }
	public BaiduMap getMap() { return map; }
	/**
	 * These lifecycle calls do nothing in this stub.
	 */
	public void onResume() {}
	public void onPause() {}
	public void onDestroy() {}
}
