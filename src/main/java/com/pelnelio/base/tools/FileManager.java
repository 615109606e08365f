/*
 * Reads and writes UTF-8 text files under external storage, deletes the plain files in a
 * directory, and copies streams. copy is the shared loop that ImageTools, CameraManager and
 * HttpManager also use.
 */
package com.pelnelio.base.tools;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/** SD 卡文件读写 */
public class FileManager {

	/** overwrite 为 true 时替换原有内容 */
	public static void writeStringToSDCard(String dir, String fileName, String text, boolean overwrite) {
		try {
			File folder = new File(Environment.getExternalStorageDirectory(), dir);
			// mkdirs returns false when the folder already exists; the result is ignored, and
			// opening the file reports any real failure.
			folder.mkdirs();
			// The append flag is the inverse of overwrite, so overwrite false adds the text after
			// the existing content.
			FileOutputStream out = new FileOutputStream(new File(folder, fileName), !overwrite);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 没有该文件返回 null */
	public static String readStringFromSDCard(String dir, String fileName) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Any IOException while opening or reading, not only a missing file, makes the method
			// return null.
			copy(new FileInputStream(new File(new File(Environment.getExternalStorageDirectory(), dir), fileName)), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** 删除 prms 的 path 目录下的文件 */
	public static void delete(JSONObject prms) {
		// optString gives an empty path when the key is absent, and listFiles returns null for
		// anything that is not a readable directory; in both cases nothing is deleted.
		File[] files = new File(prms.optString("path")).listFiles();
		if (files != null) {
			for (File file : files) {
				// Subdirectories and their contents are left in place, and each delete result is
				// ignored.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/** 复制后关闭两个流 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		// read blocks until data arrives and returns -1 at end of stream, which ends the loop.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		// Callers pass freshly opened streams and do not close them again. Closing a
		// ByteArrayOutputStream has no effect, so HttpManager can still read the content
		// afterwards.
		in.close();
		out.close();
	}
}
