/*
 * Reports connectivity to native code as setNetStatus with status none, wifi or mobile. It reports
 * when a connectivity broadcast arrives and when native code asks through GetNetStatusOfDevice,
 * and both paths share sendNetStatus.
 */
package com.pelnelio.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnelio.base.tools.AppTools;

import org.json.JSONObject;

/** 网络状态监听: 回传 C++ none / wifi / mobile */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		sendNetStatus(context);
	}

	public void GetNetStatusOfDevice(JSONObject prms) {
		// No broadcast supplies a context on this path, so the activity returned by
		// AppActivity.rtnActivity is used instead.
		sendNetStatus((Context) AppActivity.rtnActivity());
	}

	private void sendNetStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, or one that is not connected yet, the status stays none.
		String status = "none";
		if (info != null && info.isConnected()) {
			// Any connected type other than Wi-Fi, such as ethernet, is reported as mobile.
			status = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		}
		AppTools.sendToCpp("setNetStatus", "status", status);
	}
}
