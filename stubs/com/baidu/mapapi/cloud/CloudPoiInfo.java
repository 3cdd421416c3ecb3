// Stand-in for the Baidu cloud search over helpers.txt.
package com.baidu.mapapi.cloud;

public class CloudPoiInfo {
	public String title, address;
	public double latitude, longitude;
}
