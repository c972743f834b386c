// Stand-in for Baidu's location SDK (not served by any registry): a device's location, handed on
// to Android's LocationManager, with the province from Android's Geocoder.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private static boolean agreePrivacy;
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();

	public static void setAgreePrivacy(boolean agree) {
		agreePrivacy = agree;
	}

	public LocationClient(Context context) throws Exception {
		if (!agreePrivacy) {
			throw new IllegalStateException("setAgreePrivacy(true) must come first");
		}
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Unlike the real SDK's client, which locates only once when scanSpan is under 1000 ms,
		// this stub asks for continuous updates at any scanSpan, including 0.
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
	}

	public void stop() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		Address address = new Address();
		if (option.isNeedAddress) {
			try {
				List<android.location.Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address.province = found.get(0).getAdminArea();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// coorType is ignored here, so raw Android coordinates pass through, whereas the real
		// client converts them to the requested coordinate type.
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), address);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
