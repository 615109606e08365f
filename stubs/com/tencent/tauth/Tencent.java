// Stand-in for the QQ SDK: no one signs in, so each login ends in an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	private String appId;

	public static Tencent createInstance(String appId, Context context) {
		Tencent tencent = new Tencent();
		tencent.appId = appId;
		return tencent;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		System.out.println("qq: login to " + appId);
		listener.onError(new UiError(-1, "not signed in", null));
		return 0;
	}
}
