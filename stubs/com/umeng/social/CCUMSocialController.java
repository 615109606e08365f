// Stand-in for Umeng social: prints.
package com.umeng.social;

public class CCUMSocialController {
	public static void initSocialSDK(android.app.Activity activity, String descriptor) {
		System.out.println("umeng: social " + descriptor);
	}

	/**
	 * Empty here; Umeng's passes these results on to its sign-in handlers.
	 */
	public static void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}
}
