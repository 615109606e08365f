// Stand-in for Umeng analytics: prints.
package com.umeng.mobclickcpp;

public class MobClickCppHelper {
	public static void init(android.content.Context context) {
		System.out.println("umeng: analytics init");
	}
}
