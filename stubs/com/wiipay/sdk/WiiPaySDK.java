// Stand-in for the WiiPay SDK: nothing is paid.
package com.wiipay.sdk;

public class WiiPaySDK {
	public interface PayCallback {
		void onResult(int code, String msg);
	}

	public static void init(android.app.Activity activity) {
	}

	public static void pay(android.app.Activity activity, String productId, PayCallback callback) {
		callback.onResult(-1, "not paid");
	}
}
