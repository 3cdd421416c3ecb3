// Stand-in for the Baidu location SDK: last GPS fix and its address.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location l;
	private final String street, city, addr;
	BDLocation(Location l, String street, String city, String addr) { this.l = l; this.street = street; this.city = city; this.addr = addr; }
	/**
	 * Raw GPS degrees here, whatever coordinate type was asked for.
	 */
	public double getLatitude() { return l.getLatitude(); }
	public double getLongitude() { return l.getLongitude(); }
	public float getRadius() { return l.getAccuracy(); }
	public String getStreet() { return street; }
	public String getCity() { return city; }
	public String getAddrStr() { return addr; }
}
