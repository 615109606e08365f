// Stand-in for the QQ SDK: each login ends in an error.
package com.tencent.tauth;

public class Tencent {
	public static Tencent createInstance(String appId, android.content.Context context) {
		System.out.println("qq: app " + appId);
		return new Tencent();
	}

	public void login(android.app.Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError("not signed in"));
	}
}
