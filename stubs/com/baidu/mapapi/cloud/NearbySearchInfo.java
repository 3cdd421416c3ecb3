// Stand-in for the Baidu cloud search over helpers.txt.
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {
	public String ak, location;
	public int geoTableId, radius;
}
