// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.model;

public class LatLngBounds {
	public final LatLng northeast, southwest;
	LatLngBounds(LatLng ne, LatLng sw) { northeast = ne; southwest = sw; }
	public static class Builder {
		private double n = -90, s = 90, e = -180, w = 180;
		public Builder include(LatLng l) {
			n = Math.max(n, l.latitude);
			s = Math.min(s, l.latitude);
			e = Math.max(e, l.longitude);
			w = Math.min(w, l.longitude);
			return this;
		}
		public LatLngBounds build() { return new LatLngBounds(new LatLng(n, e), new LatLng(s, w)); }
	}
}
