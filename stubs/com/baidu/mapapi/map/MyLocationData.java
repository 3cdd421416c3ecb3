// Stand-in for the Baidu map SDK: a plain holder, draws nothing.
package com.baidu.mapapi.map;

public class MyLocationData {
	public float accuracy, direction;
	public double latitude, longitude;
	public static class Builder {
		private final MyLocationData d = new MyLocationData();
		public Builder accuracy(float v) { d.accuracy = v; return this; }
		public Builder direction(float v) { d.direction = v; return this; }
		public Builder latitude(double v) { d.latitude = v; return this; }
		public Builder longitude(double v) { d.longitude = v; return this; }
		/**
		 * Returns the same instance on every call, so setters used after build still change it,
		 * while Baidu's Builder makes a new MyLocationData each time.
		 */
		public MyLocationData build() { return d; }
	}
}
