/*
 * Runs an Alipay payment on a new thread and reports alixPayResult with the raw resultStatus and a
 * success flag. It can also report whether an Alipay account exists on the device, and it opens a
 * checkout URL with an ACTION_VIEW intent.
 */
package com.pelnelio.base.tools.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.pelnelio.base.AppActivity;
import com.pelnelio.base.tools.AppTools;

import org.json.JSONObject;

/** 支付宝支付 (AppActivity 按类名加载) */
public class AlipayManager {

	/** resultStatus 9000 为支付成功 */
	public void pay(JSONObject json, final Activity activity) {
		final String orderInfo = json.optString("orderInfo");
		new Thread(new Runnable() {
			public void run() {
				String status = new PayTask(activity).payV2(orderInfo, true).get("resultStatus");
				// success is true only for the exact string 9000. A missing status is null, so put
				// leaves resultStatus out and success is false.
				AppTools.sendToCpp("alixPayResult", "resultStatus", status, "success", "9000".equals(status));
			}
		}).start();
	}

	/** 设备上是否有支付宝账户 */
	public void checkUsed() {
		// Runs on the calling thread with the activity from AppActivity.rtnActivity.
		boolean used = new PayTask((Activity) AppActivity.rtnActivity()).checkAccountIfExist();
		AppTools.sendToCpp("zhiFuBaoEverUsed", "used", used);
	}

	/** 没有支付宝账户时用浏览器打开网页收银台 */
	public void unPay(JSONObject json, Activity activity) {
		// The system picks which app handles the url.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
	}
}
