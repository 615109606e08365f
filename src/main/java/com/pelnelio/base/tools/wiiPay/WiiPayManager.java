/*
 * Initialises the WiiPay SDK with the activity. For each pay request, it forwards the SDK's
 * integer code and message to native code as wiiPayResult.
 */
package com.pelnelio.base.tools.wiiPay;

import com.pelnelio.base.AppActivity;
import com.pelnelio.base.tools.AppTools;
import com.wiipay.sdk.WiiPaySDK;

import org.json.JSONObject;

/** WiiPay 支付 (AppActivity 按类名加载) */
public class WiiPayManager {

	private AppActivity mActivity;

	public void init(AppActivity activity) {
		mActivity = activity;
		WiiPaySDK.init(activity);
	}

	/**
	 * init must have run first, since pay uses the stored activity; the product comes from
	 * productId.
	 */
	public void dispatchC2JavaEvent(JSONObject json) {
		WiiPaySDK.pay(mActivity, json.optString("productId"), new WiiPaySDK.PayCallback() {
			public void onResult(int code, String msg) {
				AppTools.sendToCpp("wiiPayResult", "code", code, "msg", msg);
			}
		});
	}
}
