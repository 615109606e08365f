// Stand-in for Umeng feedback: prints what it is handed.
package com.umeng.fb;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private UserInfo userInfo;

	public FeedbackAgent(android.content.Context context) {
	}

	public void sync() {
		System.out.println("umeng: feedback sync");
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void startFeedbackActivity() {
		System.out.println("umeng: feedback shown for " + (userInfo == null ? null : userInfo.remark));
	}
}
