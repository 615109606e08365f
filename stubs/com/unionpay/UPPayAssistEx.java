// Stand-in for the UnionPay SDK: its payment plug-in is not installed.
package com.unionpay;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPay(android.app.Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_FOUND;
	}
}
