/*
 * Builds WeChat requests for login, for opening the app and for sharing a web page or image, and
 * sends each one through sendReq, which WXPayTools also uses. App ids come from the manifest's
 * WX_APPID, except in openWXNew, which takes appid from the JSON. When WeChat is missing or
 * refuses the request, the user sees a toast and native code gets the given function name with
 * result fail. No success message is sent from this class.
 */
package com.pelnelio.base.tools.wx;

import android.app.Activity;

import com.pelnelio.base.tools.AppTools;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;

/** 微信登录, 打开与分享 (单例) */
public class WeiXinLogin {

	private static WeiXinLogin mInstance;

	/**
	 * The instance is created lazily and holds no state.
	 */
	public static WeiXinLogin getInstance() {
		if (mInstance == null) {
			mInstance = new WeiXinLogin();
		}
		return mInstance;
	}

	/** 旧版登录: app id 取自 manifest 的 WX_APPID */
	public void wxLogin(Activity activity, JSONObject json) {
		auth(activity, AppTools.getApplicationMetaData("WX_APPID", activity), json);
	}

	/** 新版登录: app id 由 json 带来 */
	public void openWXNew(Activity activity, JSONObject json) {
		auth(activity, json.optString("appid"), json);
	}

	private void auth(Activity activity, String appId, JSONObject json) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The scope asks for user profile access; state is copied from the JSON, and is empty when
		// absent.
		req.state = json.optString("state");
		sendReq(activity, appId, req, "wxLoginResult");
	}

	/** 有 url 时分享网页, 否则打开微信 */
	public void openWX(Activity activity, JSONObject json) {
		// optString gives an empty string for a missing url, so this check covers both absent and
		// empty.
		if (json.optString("url").length() == 0) {
			// A null request makes sendReq open WeChat instead of sending a request.
			sendReq(activity, AppTools.getApplicationMetaData("WX_APPID", activity), null, "wxOpenResult");
		} else {
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = json.optString("url");
			share(activity, json, page);
		}
	}

	public void screenShotShareWX(Activity activity, JSONObject json) {
		WXImageObject image = new WXImageObject();
		image.imagePath = json.optString("path");
		share(activity, json, image);
	}

	private void share(Activity activity, JSONObject json, Object object) {
		WXMediaMessage msg = new WXMediaMessage(object);
		msg.title = json.optString("title");
		msg.description = json.optString("description");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// optInt gives 0 when timeline is absent.
		req.scene = json.optInt("timeline"); // 0 会话, 1 朋友圈
		sendReq(activity, AppTools.getApplicationMetaData("WX_APPID", activity), req, "wxShareResult");
	}

	/** req 为 null 时打开微信; 微信无法接收时提示并通知 C++ */
	public static void sendReq(Activity activity, String appId, BaseReq req, String function) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
		// The app is registered on every send, so no earlier setup step is needed.
		api.registerApp(appId);
		// When WeChat is not installed, the || short-circuits and neither openWXApp nor sendReq
		// runs. Otherwise, req decides which one is called, and a false return also counts as
		// failure.
		if (!api.isWXAppInstalled() || !(req == null ? api.openWXApp() : api.sendReq(req))) {
			AppTools.showToast(activity, "未安装微信或无法调用微信");
			AppTools.sendToCpp(function, "result", "fail");
		}
	}
}
