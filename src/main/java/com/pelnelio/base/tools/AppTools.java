/*
 * Shared helpers for the other classes: reading manifest meta-data, showing a toast or an exit
 * dialog on the UI thread, and packing key/value pairs into a JSON object that goes to
 * AndroidNDKHelper.SendMessageWithParameters under a function name. HttpManager is the one class
 * here that calls SendMessageWithParameters itself; the rest report through sendToCpp.
 */
package com.pelnelio.base.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTools {

	/** 读取 manifest 的 meta-data, 数字也以文本返回; 没有则返回 "" */
	public static String getApplicationMetaData(String key, Context context) {
		try {
			// A numeric meta-data value comes back as an Integer or Float, and toString gives its
			// text. If the manifest has no meta-data at all, metaData is null and the resulting
			// exception also ends in the catch with an empty string.
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 退出游戏确认框 */
	public static void showExitGameScene(final Activity activity) {
		// Dialogs must be built on the UI thread, so the work is posted with runOnUiThread and
		// callers may be on any thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定退出游戏吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
								// finish alone would leave the process running; killProcess ends
								// it right after the activity starts finishing.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	/** 在 UI 线程显示 Toast */
	public static void showToast(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 回传 C++, 参数为 键, 值, 键, 值 ... */
	public static void sendToCpp(String function, Object... keyValues) {
		// For example, sendToCpp("setNetStatus", "status", "wifi") sends {"status":"wifi"}, and
		// with no pairs an empty object is sent, as for assistiveTouchClicked.
		JSONObject obj = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				obj.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			// A put failure, such as a null key or a non-finite number, is only logged; the
			// message is still sent with the pairs added before it.
			e.printStackTrace();
		}
		AndroidNDKHelper.SendMessageWithParameters(function, obj);
	}
}
