// Stand-in for the Baidu cloud search over helpers.txt.
package com.baidu.mapapi.cloud;

import java.util.*;

public class CloudSearchResult {
	public List<CloudPoiInfo> poiList = new ArrayList<>();
}
