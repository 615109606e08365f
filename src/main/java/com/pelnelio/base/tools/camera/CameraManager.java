/*
 * Lets native code pick an image from the gallery, or take one with the camera when camera is
 * true, and writes the result to the path it gave. local_Choose_File_Start stores the path and
 * launches the picker. The activity must pass its results to OnActivityResult, which copies the
 * picked content or writes the camera bitmap to that path. It then reports Local_Choose_File_End
 * with path, cancel or error.
 */
package com.pelnelio.base.tools.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.pelnelio.base.tools.AppTools;
import com.pelnelio.base.tools.FileManager;

import java.io.FileOutputStream;

import org.json.JSONObject;

/** 相机与文件选择: 选中的图片复制到 C++ 给的 path */
public class CameraManager {

	/**
	 * This request code lets OnActivityResult tell its own result apart from the activity's other
	 * results.
	 */
	private static final int REQUEST_CHOOSE_FILE = 0x3001;

	private Activity mActivity;
	/**
	 * Set on each start; a second start before the result arrives replaces it.
	 */
	private String mPath;

	public CameraManager(Activity activity) {
		mActivity = activity;
	}

	public void local_Choose_File_Start(JSONObject prms) {
		mPath = prms.optString("path");
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// optBoolean is false when camera is absent, so the gallery picker is the default.
		if (prms.optBoolean("camera")) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		}
		mActivity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
	}

	/** 不是自己的请求返回 false */
	public boolean OnActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CHOOSE_FILE) {
			return false;
		}
		// A cancelled result, or one with no data intent, reports cancel true.
		if (resultCode != Activity.RESULT_OK || data == null) {
			AppTools.sendToCpp("Local_Choose_File_End", "cancel", true);
			return true;
		}
		try {
			if (data.getData() != null) {
				// A picked item arrives as a content URI and is read through the content resolver,
				// so items that are not plain files also work.
				FileManager.copy(mActivity.getContentResolver().openInputStream(data.getData()), new FileOutputStream(mPath));
			} else {
				// 相机只返回缩略图
				FileOutputStream out = new FileOutputStream(mPath);
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				// The bitmap from the data extra was written above as JPEG at quality 90; closing
				// the stream finishes the file before the path is reported.
				out.close();
			}
			AppTools.sendToCpp("Local_Choose_File_End", "path", mPath);
		} catch (Exception e) {
			e.printStackTrace();
			// The error text is the exception's toString, such as the class name followed by its
			// message.
			AppTools.sendToCpp("Local_Choose_File_End", "error", e.toString());
		}
		return true;
	}
}
