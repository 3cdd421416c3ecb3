// Stand-in for the Baidu cloud search over helpers.txt.
package com.baidu.mapapi.cloud;

import android.os.*;
import java.io.*;
import java.nio.charset.StandardCharsets;

public class CloudManager {
	private static final CloudManager INSTANCE = new CloudManager();
	private CloudListener listener;

	public static CloudManager getInstance() { return INSTANCE; }
	public void init(CloudListener l) { listener = l; }

	/**
	 * Ignores ak and geoTableId, searches the bundled helpers.txt instead of the cloud service,
	 * and always reports error code 0 on the main thread.
	 */
	public void nearbySearch(NearbySearchInfo info) {
		String[] at = info.location.split(",");
		double lng = Double.parseDouble(at[0].trim()), lat = Double.parseDouble(at[1].trim());
		CloudSearchResult result = new CloudSearchResult();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/com/baidu/mapapi/cloud/helpers.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split(",");
				if (line.startsWith("#") || f.length < 4) continue;
				CloudPoiInfo p = new CloudPoiInfo();
				p.title = f[0];
				p.address = f[1];
				p.latitude = Double.parseDouble(f[2]);
				p.longitude = Double.parseDouble(f[3]);
				if (distance(lat, lng, p.latitude, p.longitude) <= info.radius) result.poiList.add(p);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		CloudListener l = listener;
		if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetSearchResult(result, 0));
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
