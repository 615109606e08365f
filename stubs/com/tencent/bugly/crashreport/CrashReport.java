// Stand-in for Bugly crash reporting: prints.
package com.tencent.bugly.crashreport;

public class CrashReport {
	public static void putUserData(android.content.Context context, String key, String value) {
		System.out.println("bugly: " + key + "=" + value);
	}
}
