/*
 * Checks whether a package is installed, opens an installed app or otherwise downloads from a URL,
 * and starts an update download when the given version differs from the running one. init must run
 * first to store the activity. Downloads go through the system DownloadManager into the public
 * Downloads folder, named after the URL's last path segment, with a toast.
 */
package com.pelnelio.common.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.pelnelio.base.tools.AppTools;

import org.json.JSONObject;

/** 应用推荐: 检查安装, 打开或下载应用, 更新 */
public class BailinAPPRecommend {

	private Activity mActivity;

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void checkAppInstall(JSONObject prms) {
		String packageName = prms.optString("package");
		boolean installed = true;
		try {
			mActivity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// getPackageInfo throws NameNotFoundException for a missing package, and that is the
			// only way installed becomes false.
			installed = false;
		}
		AppTools.sendToCpp("checkAppInstallResult", "package", packageName, "installed", installed);
	}

	/** 已安装则打开, 否则下载 prms 的 url */
	public void openApp(JSONObject prms) {
		// getLaunchIntentForPackage returns null for a missing package and for an installed one
		// with no launcher activity; both cases download.
		Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(prms.optString("package"));
		if (intent != null) {
			mActivity.startActivity(intent);
		} else {
			download(prms.optString("url"));
		}
	}

	/** 版本不同时下载 */
	public void updateAndroidApp(JSONObject json, String versionName) {
		// Plain string comparison: 1.0.0 against 1.0.0 skips, while 2.0.0, an older version or a
		// missing version string all download.
		if (!json.optString("version").equals(versionName)) {
			download(json.optString("url"));
		}
	}

	private void download(String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
		((DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		AppTools.showToast(mActivity, "开始下载");
	}
}
