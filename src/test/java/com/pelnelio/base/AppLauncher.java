/*
 * One activity serves every call in the calls property, split at ';'; after each call the main
 * looper is drained and each output is read and cleared, so it prints only once.
 */
package com.pelnelio.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 启动 AppActivity, 扮演 C++ 按 -Dcalls 调用 (见 README), 打印 Toast, 对话框和启动的 Intent */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	static void call(AppActivity activity, String call) throws Exception {
		// Splits at the first space only, so "pay {"a": 1}" calls pay with {"a": 1}; a bare name
		// gets {}.
		String[] parts = call.trim().split(" ", 2);
		// getMethod sees only public methods taking one JSONObject; any other name throws and
		// fails the test.
		AppActivity.class.getMethod(parts[0], JSONObject.class).invoke(activity, new JSONObject(parts.length > 1 ? parts[1] : "{}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launch() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		for (String call : System.getProperty("calls", "getDeviceInfo").split(";")) {
			call(activity, call);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				ShadowToast.reset();
			}
			if (ShadowAlertDialog.getLatestAlertDialog() != null) {
				System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
				ShadowAlertDialog.reset();
			}
			// Consumes every queued start, so one call's intents never print again after the next.
			for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("started: " + intent);
			}
		}
	}
}
