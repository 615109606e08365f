// Stand-in for the Alipay SDK: no account on the device and nothing paid, unless a test sets paidOnce.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public static boolean paidOnce = false;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		System.out.println("alipay: pay " + orderInfo);
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paidOnce ? "9000" : "6001");
		paidOnce = false;
		return result;
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
