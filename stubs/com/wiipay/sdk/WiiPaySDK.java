// Stand-in for the WiiPay SDK: nothing is paid.
package com.wiipay.sdk;

import android.app.Activity;

public class WiiPaySDK {
	public interface PayCallback {
		void onResult(int code, String msg);
	}

	public static void init(Activity activity) {
		System.out.println("wiipay: init");
	}

	public static void pay(Activity activity, String productId, PayCallback callback) {
		System.out.println("wiipay: pay " + productId);
		callback.onResult(-1, "not paid");
	}
}
