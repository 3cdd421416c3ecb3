// Stand-in for the Baidu cloud search over helpers.txt.
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
	public CloudPoiInfo poiInfo;
	public int status;
}
