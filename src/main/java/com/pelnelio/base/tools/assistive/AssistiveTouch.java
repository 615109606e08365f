/*
 * Shows a floating image button at the left edge, half way down, and sends assistiveTouchClicked
 * to native code when it is tapped. mVisible holds the visibility that native code asked for.
 * onResume applies it, while onPause hides the button regardless, so a paused activity never shows
 * it. updatePopupWindow shows a dark text box beside the button for three seconds. onCreate must
 * run before the other calls, since they use the activity and the button it sets.
 */
package com.pelnelio.base.tools.assistive;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelio.base.tools.AppTools;
import com.pelnelio.base.tools.BailinRes;

/** 游戏上的悬浮按钮: 点击通知 C++, 新消息在旁边弹出几秒 */
public class AssistiveTouch {

	private Activity mActivity;
	private ImageView mButton;
	/**
	 * The requested visibility, true until onVisible changes it; it is kept apart from the
	 * on-screen state so that resuming restores the request.
	 */
	private boolean mVisible = true;

	public void onCreate(Activity activity) {
		mActivity = activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mButton = new ImageView(mActivity);
				// The icon is resolved by name through BailinRes, so BailinRes.initConfigPrams
				// must already have run.
				mButton.setImageResource(BailinRes.getResId("drawable", "assistive_touch"));
				mButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AppTools.sendToCpp("assistiveTouchClicked");
					}
				});
				mActivity.addContentView(mButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
			}
		});
	}

	/** 1 显示, 0 隐藏 */
	public void onVisible(int visible) {
		// Any value other than 1 hides the button; for example, 2 counts as hidden.
		mVisible = visible == 1;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Reuses onResume so the request is applied the same way as after a resume.
				onResume();
			}
		});
	}

	public void onResume() {
		// mButton is set inside a posted task, so a call made before that task has run changes
		// nothing.
		if (mButton != null) {
			mButton.setVisibility(mVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void onPause() {
		if (mButton != null) {
			mButton.setVisibility(View.GONE);
		}
	}

	public void onDestroy() {
		((ViewGroup) mButton.getParent()).removeView(mButton);
	}

	/** 按钮旁弹出新消息, 3 秒后消失 */
	public void updatePopupWindow(final String text) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				TextView view = new TextView(mActivity);
				view.setText(text);
				view.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.DKGRAY);
				final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// showAsDropDown places the box below the button's left edge; shifting it by the
				// width and up by the height puts it at the right, level with the button.
				popup.showAsDropDown(mButton, mButton.getWidth(), -mButton.getHeight());
				// The dismiss is posted to the button's handler, so it runs on the UI thread 3000
				// ms later. Each call creates a separate popup with its own timer.
				mButton.postDelayed(new Runnable() {
					public void run() {
						popup.dismiss();
					}
				}, 3000);
			}
		});
	}
}
