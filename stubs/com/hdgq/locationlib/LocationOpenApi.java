// Stand-in for the freight platform's location SDK (com.hdgq.locationlib; neither it nor its
// server can be had here): keeps the platform's side in memory. auth needs an appCode and an
// appId; send needs auth and a started waybill; restart starts waybills.
package com.hdgq.locationlib;

import android.content.Context;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationOpenApi {
	/** Waybills started by restart, by shipping note number. */
	public static final Map<String, ShippingNoteInfo> started = new ConcurrentHashMap<>();
	/** Shipping note numbers of the positions sent, in order. */
	public static final List<String> sent = new ArrayList<>();
	private static boolean authorized;

	public static void auth(Context context, String packageName, String appCode, String appId, String environment, OnResultListener listener) {
		authorized = appCode != null && !appCode.isEmpty() && appId != null && !appId.isEmpty();
		if (authorized) {
			listener.onSuccess(new ArrayList<>(started.values()));
		} else {
			listener.onFailure("888881", "appCode or appId missing");
		}
	}

	public static void send(Context context, String vehicleNumber, String driverName, String remark, ShippingNoteInfo[] infos, OnSendResultListener listener) {
		List<ShippingNoteInfo> list = Arrays.asList(infos);
		if (!authorized) {
			listener.onFailure("888882", "not authenticated", list);
			return;
		}
		for (ShippingNoteInfo info : infos) {
			if (!started.containsKey(info.getShippingNoteNumber())) {
				listener.onFailure("888884", "waybill not started: " + info.getShippingNoteNumber(), list);
				return;
			}
		}
		for (ShippingNoteInfo info : infos) {
			sent.add(info.getShippingNoteNumber());
		}
		listener.onSuccess(list);
	}

	public static void restart(Context context, String vehicleNumber, String driverName, String remark, ShippingNoteInfo[] infos, OnResultListener listener) {
		for (ShippingNoteInfo info : infos) {
			info.setVehicleNumber(vehicleNumber);
			info.setDriverName(driverName);
			started.put(info.getShippingNoteNumber(), info);
		}
		listener.onSuccess(Arrays.asList(infos));
	}
}
