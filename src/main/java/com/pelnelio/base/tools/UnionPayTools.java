/*
 * Starts a UnionPay payment for transaction number tn and reports to native code as
 * unionPayResult. It reports fail at once if the plugin cannot start; otherwise it forwards the
 * pay_result the plugin returns through onActivityResult.
 */
package com.pelnelio.base.tools;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

/** 银联支付 */
public class UnionPayTools {

	private Activity mActivity;

	public UnionPayTools(Activity activity) {
		mActivity = activity;
	}

	/** tn 交易流水号, mode "00" 正式, "01" 测试 */
	public void uPay(JSONObject json) {
		// mode defaults to 00 when absent; a missing tn is passed as an empty string.
		int ret = UPPayAssistEx.startPay(mActivity, null, null, json.optString("tn"), json.optString("mode", "00"));
		if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND) {
			AppTools.showToast(mActivity, "银联支付插件无法启动");
			AppTools.sendToCpp("unionPayResult", "result", "fail");
		}
	}

	/** 支付插件返回 pay_result: success, fail, cancel */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted, and a result without a pay_result extra sends nothing.
		if (data != null && data.getStringExtra("pay_result") != null) {
			AppTools.sendToCpp("unionPayResult", "result", data.getStringExtra("pay_result"));
		}
	}
}
