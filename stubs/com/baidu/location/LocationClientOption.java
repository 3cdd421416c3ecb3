// Stand-in for the Baidu location SDK: last GPS fix and its address.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }
	public void setOpenGps(boolean b) {}
	public void setLocationMode(LocationMode m) {}
	/**
	 * Ignored here, unlike the real SDK, which returns coordinates in this type.
	 */
	public void setCoorType(String s) {}
	int scanSpan;
	public void setScanSpan(int ms) { scanSpan = ms; }
	public void setIsNeedAddress(boolean b) {}
	public void setNeedDeviceDirect(boolean b) {}
}
