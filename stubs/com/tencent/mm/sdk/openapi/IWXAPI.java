// Stand-in for the WeChat SDK: WeChat is not installed, so nothing is sent.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	public boolean registerApp(String appId) {
		return false;
	}

	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean openWXApp() {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}
}
