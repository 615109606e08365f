// Stand-in for the WeChat SDK: see IWXAPI.
package com.tencent.mm.sdk.openapi;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(android.content.Context context, String appId) {
		System.out.println("wechat: api for " + appId);
		return new IWXAPI();
	}
}
