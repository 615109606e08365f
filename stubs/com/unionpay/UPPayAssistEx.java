// Stand-in for the UnionPay SDK: its payment plug-in is not installed.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		System.out.println("unionpay: " + tn + " mode " + mode);
		return PLUGIN_NOT_FOUND;
	}
}
