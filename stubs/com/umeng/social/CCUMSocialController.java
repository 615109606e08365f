// Stand-in for Umeng social: prints what it is handed.
package com.umeng.social;

public class CCUMSocialController {
	public static void initSocialSDK(android.app.Activity activity, String descriptor) {
		System.out.println("umeng: social init " + descriptor);
	}

	public static void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		System.out.println("umeng: social result " + requestCode);
	}
}
