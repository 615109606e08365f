// Small working replacement for OpenUDID: a random id kept in SharedPreferences.
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDIDManager {
	private static String udid;

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid", Context.MODE_PRIVATE);
		udid = prefs.getString("openudid", UUID.randomUUID().toString());
		prefs.edit().putString("openudid", udid).commit();
	}

	public static String getDeviceOpenUDID() {
		return udid;
	}
}
