// Stand-in for the Baidu location SDK: last GPS fix and its address.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
