// Stand-in for the Alipay SDK: no account on the device and nothing paid, unless a test sets paidOnce.
package com.alipay.sdk.app;

import java.util.Collections;
import java.util.Map;

public class PayTask {
	public static boolean paidOnce = false;

	public PayTask(android.app.Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = Collections.singletonMap("resultStatus", paidOnce ? "9000" : "6001");
		paidOnce = false;
		return result;
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
