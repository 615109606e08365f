// Stand-in for Umeng's update check: prints.
package com.umeng.update;

public class UmengUpdateAgent {
	public static void update(android.content.Context context) {
		System.out.println("umeng: update check");
	}
}
