// Stand-in for Bugly crash reporting: prints what it is handed.
package com.tencent.bugly.crashreport;

public class CrashReport {
	public static void putUserData(android.content.Context context, String key, String value) {
		System.out.println("bugly: " + key + "=" + value);
	}
}
