// Stand-in for the Baidu cloud search over helpers.txt.
package com.baidu.mapapi.cloud;

public interface CloudListener {
	void onGetSearchResult(CloudSearchResult result, int error);
	void onGetDetailSearchResult(DetailSearchResult result, int error);
}
