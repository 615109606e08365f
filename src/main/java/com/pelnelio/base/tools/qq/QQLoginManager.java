/*
 * Starts a QQ login with scope all and the app id from the manifest's QQ_APPID. It turns the SDK's
 * three callbacks into one qqLoginResult message whose result is success, error or cancel.
 */
package com.pelnelio.base.tools.qq;

import android.app.Activity;

import com.pelnelio.base.tools.AppTools;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** QQ 登录, app id 取自 manifest 的 QQ_APPID */
public class QQLoginManager {

	private Activity mActivity;

	public QQLoginManager(Activity activity) {
		mActivity = activity;
	}

	public void qqLogin() {
		// Each login creates a new Tencent instance; a missing QQ_APPID passes an empty id.
		Tencent tencent = Tencent.createInstance(AppTools.getApplicationMetaData("QQ_APPID", mActivity), mActivity);
		tencent.login(mActivity, "all", new IUiListener() {
			public void onComplete(Object response) {
				JSONObject obj = (JSONObject) response;
				// The response is cast to JSONObject, and only openid and access_token are
				// forwarded.
				AppTools.sendToCpp("qqLoginResult", "result", "success", "openid", obj.optString("openid"), "access_token", obj.optString("access_token"));
			}

			public void onError(UiError error) {
				AppTools.sendToCpp("qqLoginResult", "result", "error", "msg", error.errorMessage);
			}

			public void onCancel() {
				AppTools.sendToCpp("qqLoginResult", "result", "cancel");
			}
		});
	}
}
