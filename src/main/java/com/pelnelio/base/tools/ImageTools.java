/*
 * Saves images into the public DCIM folder as .png files named after the current time in
 * milliseconds, then asks the media scanner to index each new file. Raw pixels are first encoded
 * to PNG in memory, while a file from native code is copied byte for byte. Both entry points go
 * through saveToAlbum, and the JSON variant also shows a toast with the outcome.
 */
package com.pelnelio.base.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/** 图片保存到系统相册 */
public class ImageTools {

	/** 游戏的 RGBA 像素存为相册图片 */
	public static boolean saveImageToAlbum(int width, int height, byte[] bytes, Context context) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// bytes must hold at least width * height * 4 bytes or copyPixelsFromBuffer throws; a 1x1
		// image needs 4 bytes.
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return saveToAlbum(new ByteArrayInputStream(out.toByteArray()), context);
	}

	/** C++ 保存的截图存入相册 */
	public static void saveScreemShotToAlbum(JSONObject prms, Activity activity) {
		// The screenshot path is handled the same way as any other image file.
		saveImageToAlbum(prms, activity);
	}

	/** prms 的 path 图片文件存入相册 */
	public static void saveImageToAlbum(JSONObject prms, Activity activity) {
		boolean saved = false;
		try {
			// A missing file throws FileNotFoundException here, so saved stays false and the
			// failure toast is shown.
			saved = saveToAlbum(new FileInputStream(prms.optString("path")), activity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		AppTools.showToast(activity, saved ? "图片已保存到相册" : "图片保存失败");
	}

	private static boolean saveToAlbum(InputStream in, Context context) {
		try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			dir.mkdirs();
			File file = new File(dir, System.currentTimeMillis() + ".png");
			FileManager.copy(in, new FileOutputStream(file));
			// The scan broadcast makes the new file visible to gallery apps without waiting for a
			// full rescan.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
