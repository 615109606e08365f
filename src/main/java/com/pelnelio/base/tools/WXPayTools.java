/*
 * Copies the signed order fields from native JSON into a PayReq and sends it through
 * WeiXinLogin.sendReq. That method reports wxPayResult fail when the request cannot be delivered.
 */
package com.pelnelio.base.tools;

import android.app.Activity;

import com.pelnelio.base.tools.wx.WeiXinLogin;
import com.tencent.mm.sdk.openapi.PayReq;

import org.json.JSONObject;

/** 微信支付 */
public class WXPayTools {

	private Activity mActivity;

	public WXPayTools(Activity activity) {
		mActivity = activity;
	}

	public void wxPay(JSONObject json) {
		PayReq req = new PayReq();
		req.appId = json.optString("appid");
		req.partnerId = json.optString("partnerid");
		req.prepayId = json.optString("prepayid");
		req.packageValue = json.optString("package");
		req.nonceStr = json.optString("noncestr");
		req.timeStamp = json.optString("timestamp");
		// Fields are copied as received; optString turns missing keys into empty strings.
		req.sign = json.optString("sign");
		WeiXinLogin.sendReq(mActivity, req.appId, req, "wxPayResult");
	}
}
