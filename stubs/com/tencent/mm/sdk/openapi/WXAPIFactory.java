// Stand-in for the WeChat SDK: WeChat is not installed, so nothing is sent, unless a test sets installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static boolean installed = false;

	public static IWXAPI createWXAPI(Context context, String appId) {
		System.out.println("wechat: api for " + appId);
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean openWXApp() {
				System.out.println("wechat: opened");
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				System.out.println("wechat: sent " + req.getClass().getName());
				return installed;
			}
		};
	}
}
