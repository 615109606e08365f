/*
 * Keeps WebViews layered over the game view in a map keyed by integer, with -1 as the key for the
 * overloads that take none. Every change is posted to the UI thread. displayWebViewEx creates a
 * view or moves an existing one, and the other operations go through WebViewTask, which looks up
 * the key only when the post runs. Because posts run in order, a URL load queued right after a
 * display call finds the view that call created. onWebViewKeyDown lets the back key step back in a
 * visible page.
 */
package com.pelnelio.base.tools;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.HashMap;

/** 游戏上层的网页, 按 objKey 管理, 不带 objKey 用默认 key; 都在 UI 线程操作 */
public class WebViewTools {

	/**
	 * Every overload without objKey uses this key, so those calls all act on the same view.
	 */
	private static final int DEFAULT_KEY = -1;

	private Activity mActivity;
	/**
	 * Changed only inside posted UI-thread tasks, so additions and removals happen in order on one
	 * thread.
	 */
	private HashMap<Integer, WebView> mWebViews = new HashMap<Integer, WebView>();

	public WebViewTools(Activity activity) {
		mActivity = activity;
	}

	/** 在 UI 线程操作 objKey 的网页, 没有则跳过 */
	private abstract class WebViewTask implements Runnable {
		/**
		 * Kept as a field so a subclass body, as in removeWebViewEx, can use the same key.
		 */
		int mKey;

		WebViewTask(int objKey) {
			mKey = objKey;
			// Posting from the constructor makes new WebViewTask(key) { ... } the whole call. When
			// the caller is already on the UI thread, runOnUiThread runs the task at once.
			mActivity.runOnUiThread(this);
		}

		public void run() {
			// The lookup happens at run time, not at construction, so a view from an earlier
			// queued display call is found.
			WebView webView = mWebViews.get(mKey);
			if (webView != null) {
				run(webView);
			}
		}

		abstract void run(WebView webView);
	}

	/** 全屏显示 assets 中的网页 */
	public void loadLocalUrl(String fileName) {
		// Both calls use the default key and are queued in order, so the URL load runs after the
		// view exists.
		displayWebViewEx(0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		updateWebViewExURL("file:///android_asset/" + fileName);
	}

	public void displayWebViewEx(int x, int y, int width, int height) {
		displayWebViewEx(x, y, width, height, DEFAULT_KEY);
	}

	public void displayWebViewEx(final int x, final int y, final int width, final int height, final int objKey) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// x and y become the left and top margins; MATCH_PARENT sizes fill the content
				// area.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
				lp.leftMargin = x;
				lp.topMargin = y;
				WebView webView = mWebViews.get(objKey);
				if (webView == null) {
					webView = new WebView(mActivity);
					webView.getSettings().setJavaScriptEnabled(true);
					// With a WebViewClient set, link navigation stays inside this view instead of
					// opening a browser.
					webView.setWebViewClient(new WebViewClient());
					mWebViews.put(objKey, webView);
					// A new view is added above the existing content. An existing view only gets
					// new layout params and keeps its page.
					mActivity.addContentView(webView, lp);
				} else {
					webView.setLayoutParams(lp);
				}
			}
		});
	}

	public void updateWebViewExURL(String url) {
		updateWebViewExURL(url, DEFAULT_KEY);
	}

	public void updateWebViewExURL(final String url, int objKey) {
		new WebViewTask(objKey) {
			void run(WebView webView) {
				webView.loadUrl(url);
			}
		};
	}

	public void updateWebViewExContent(String content) {
		updateWebViewExContent(content, DEFAULT_KEY);
	}

	public void updateWebViewExContent(final String content, int objKey) {
		new WebViewTask(objKey) {
			void run(WebView webView) {
				// A null base URL loads the string as page data, read as UTF-8 HTML.
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			}
		};
	}

	public void setWebViewExVisible(boolean bVisible) {
		setWebViewExVisible(bVisible, DEFAULT_KEY);
	}

	public void setWebViewExVisible(final boolean bVisible, int objKey) {
		new WebViewTask(objKey) {
			void run(WebView webView) {
				// GONE also removes the view from layout, and the back key then skips it.
				webView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
			}
		};
	}

	public void removeWebViewEx() {
		removeWebViewEx(DEFAULT_KEY);
	}

	public void removeWebViewEx(int objKey) {
		new WebViewTask(objKey) {
			void run(WebView webView) {
				// The entry is dropped from the map first, so tasks queued later for this key find
				// nothing. The view is then detached and destroyed.
				mWebViews.remove(mKey);
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
			}
		};
	}

	/** 返回键: 显示中且能后退的网页后退 */
	public boolean onWebViewKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// HashMap order is unspecified, so when several visible views can go back it is not
			// fixed which one does; only one steps back per press.
			for (WebView webView : mWebViews.values()) {
				if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
					webView.goBack();
					// true tells the caller the key was consumed; false lets the caller handle
					// back itself.
					return true;
				}
			}
		}
		return false;
	}
}
