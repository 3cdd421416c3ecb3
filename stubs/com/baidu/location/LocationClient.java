// Stand-in for the Baidu location SDK: last GPS fix and its address, again every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.*;
import android.os.*;
import java.util.*;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable locate = this::locate;
	private int span;

	public LocationClient(Context context) { this.context = context; }
	public void registerLocationListener(BDLocationListener l) { listeners.add(l); }
	public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
	public void setLocOption(LocationClientOption option) { span = option.scanSpan; }
	public void start() { handler.post(locate); }
	public void stop() { handler.removeCallbacks(locate); }

	private void locate() {
		if (span > 0) handler.postDelayed(locate, span);
		Location l;
		try { l = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER); } catch (SecurityException e) { return; }
		// With no fix or no permission, no listener is called here, unlike the real client, which
		// still reports a location with an error type.
		if (l == null) return;
		String street = null, city = null, addr = null; // null where not resolved
		try {
			List<Address> found = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				street = a.getThoroughfare();
				city = a.getLocality();
				addr = a.getAddressLine(0);
			}
		} catch (Exception e) {}
		BDLocation b = new BDLocation(l, street, city, addr);
		for (BDLocationListener x : new ArrayList<>(listeners)) x.onReceiveLocation(b);
	}
}
