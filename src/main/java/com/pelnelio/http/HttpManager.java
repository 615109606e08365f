/*
 * Runs HTTP GET requests one after another on a single background thread and reports each through
 * native_http_get_content_callback. The request's own JSON object becomes the reply: success with
 * content, or success false with error, is added to it. Fields such as id therefore come back
 * unchanged.
 */
package com.pelnelio.http;

import android.content.Context;

import com.easyndk.classes.AndroidNDKHelper;
import com.pelnelio.base.tools.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/** HTTP 管理: GET 请求在一个后台线程依次执行, 结果连同请求自己的字段回传 C++ */
public class HttpManager {

	/**
	 * A single worker thread runs requests in the order they were added, and each finishes before
	 * the next starts.
	 */
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public HttpManager(Context context) {
	}

	public void addTask(final JSONObject prms) {
		mExecutor.execute(new Runnable() {
			public void run() {
				try {
					// The inner catch turns network and status failures into error fields. The
					// outer catch covers put failures, after which the message is still sent.
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(prms.optString("url")).openConnection();
						// Any status other than 200 becomes an IOException; a 404 gives error
						// java.io.IOException: HTTP 404.
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new IOException("HTTP " + conn.getResponseCode());
						}
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						FileManager.copy(conn.getInputStream(), out);
						// The body is decoded as UTF-8 regardless of the charset the server
						// declares.
						prms.put("success", true).put("content", out.toString("UTF-8"));
					} catch (IOException e) {
						e.printStackTrace();
						prms.put("success", false).put("error", e.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent from the worker thread once the result fields are in place.
				AndroidNDKHelper.SendMessageWithParameters("native_http_get_content_callback", prms);
			}
		});
	}
}
