// Stand-in for Umeng feedback: prints.
package com.umeng.fb;

public class FeedbackAgent {
	public FeedbackAgent(android.content.Context context) {
	}

	public void sync() {
		System.out.println("umeng: feedback sync");
	}

	public void setUserInfo(com.umeng.fb.model.UserInfo userInfo) {
		System.out.println("umeng: feedback user " + userInfo.remark);
	}

	/**
	 * Only prints here; Umeng's SDK opens its feedback screen.
	 */
	public void startFeedbackActivity() {
		System.out.println("umeng: feedback shown");
	}
}
