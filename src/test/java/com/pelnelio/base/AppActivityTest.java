package com.pelnelio.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.easyndk.classes.AndroidNDKHelper;
import com.pelnelio.base.tools.MD5;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.OpenUDID.OpenUDIDManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	ActivityController<AppActivity> controller;
	AppActivity activity;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		AndroidNDKHelper.sent.clear();
		System.setOut(new PrintStream(out, true));
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	/** 最后发往 C++ 的消息, 等后台线程最多 5 秒 */
	String last() throws Exception {
		for (int i = 0; i < 50 && AndroidNDKHelper.sent.isEmpty(); i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return AndroidNDKHelper.sent.isEmpty() ? "" : AndroidNDKHelper.sent.get(AndroidNDKHelper.sent.size() - 1);
	}

	String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	<T extends View> T view(Class<T> type, int index) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		return type.cast(content.getChildAt(index));
	}

	@Test
	public void launchAndLifecycle() {
		assertSame(activity, AndroidNDKHelper.receiver);
		assertTrue(out.toString().contains("umeng: feedback sync"));
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(out.toString().contains("umeng: update check"));
		controller.pause().resume().stop().destroy();
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
	}

	@Test
	public void getDeviceInfoAndGetters() throws Exception {
		activity.getDeviceInfo(json("{}"));
		JSONObject info = json(last().substring("setDeviceInfo ".length()));
		assertEquals(MD5.md5(OpenUDIDManager.getDeviceOpenUDID()), info.getString("udid"));
		assertEquals("1.0.0", info.getString("gamever"));
		assertEquals(info.getString("udid"), activity.getAppUdID());
		assertTrue(activity.getAppUdID().matches("[0-9a-f]{32}"));
		assertEquals(1, activity.getAppVersionCode());
		assertEquals("1.0.0", activity.getAppVersionName());
		assertEquals("blsy", activity.getAppChannel());
		assertEquals("1001", activity.getAppChannelID());
		assertSame(activity, AppActivity.rtnActivity());
		assertSame(activity, AppActivity.getJavaActivity());
		assertTrue(activity.getWiFiInfo().contains("ssid"));
	}

	@Test
	public void netStatusAndBattery() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
		activity.GetNetStatusOfDevice(json("{}"));
		assertEquals("setNetStatus {\"status\":\"wifi\"}", last());
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("setNetStatus {\"status\":\"none\"}", last());
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50));
		assertEquals("setBatteryLevel {\"level\":60}", last());
	}

	@Test
	public void deviceJobs() throws Exception {
		activity.setDeviceBrightness(json("{\"volume\":0.5}"));
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0);
		activity.KeepScreenLight(true);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.KeepScreenLight(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.Vibrator(json("{}"));
		assertEquals(1000, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()[3]);
		activity.CopyToClipboard(json("{\"text\":\"abc\"}"));
		assertEquals("abc", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		activity.sceneOnEnterLog(json("{\"scene_name_key\":\"hall\"}"));
		activity.checkAppUpdate(json("{}"));
		activity.showFeedBack(json("{\"userid\":\"7\",\"cid\":\"3\"}"));
		assertTrue(out.toString().contains("bugly: scenenamekey=hall"));
		assertTrue(out.toString().contains("umeng: update check"));
		assertTrue(out.toString().contains("umeng: feedback shown for {uid=7, cid=3}"));
	}

	@Test
	public void showToastAndExit() throws Exception {
		activity.showToast(json("{\"message\":\"\"}"));
		assertNull(toast());
		activity.showToast(json("{\"message\":\"hi\"}"));
		assertEquals("hi", toast());
		activity.onAppExit(json("{}"));
		assertEquals("再按一次退出", toast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		activity.onAppExit(json("{}"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitGameScene() throws Exception {
		activity.OnExitGameScene(json("{}"));
		toast();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		toast();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.OnExitGameScene(json("{}"));
		toast();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nullParamsToast() {
		activity.wxLogin(null);
		assertEquals("参数错误", toast());
	}

	@Test
	public void webViews() throws Exception {
		activity.loadLocalUrl("index.html");
		WebView local = view(WebView.class, 1);
		assertEquals("file:///android_asset/index.html", shadowOf(local).getLastLoadedUrl());
		activity.removeWebViewEx();
		activity.displayWebViewEx(10, 20, 300, 200);
		activity.displayWebViewEx(5, 5, 100, 100, 7);
		activity.updateWebViewExURL("http://a/");
		activity.updateWebViewExURL("http://b/", 7);
		activity.updateWebViewExContent("<b>7</b>", 7);
		activity.updateWebViewExContent("<b>d</b>");
		activity.setWebViewExVisible(false);
		activity.setWebViewExVisible(false, 7);
		activity.setWebViewExVisible(true, 7);
		activity.removeWebViewEx(7);
		activity.removeWebViewEx(8);
		WebView web = view(WebView.class, 1);
		assertNotSame(local, web);
		assertNull(view(View.class, 2));
		assertEquals(20, ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);
		assertEquals("http://a/", shadowOf(web).getLastLoadedUrl());
		assertEquals("<b>d</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals(View.GONE, web.getVisibility());
	}

	@Test
	public void backKey() throws Exception {
		activity.displayWebViewEx(0, 0, 100, 100, 3);
		WebView web = view(WebView.class, 1);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(web).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		activity.setWebViewExVisible(false, 3);
		toast();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void httpGetContent() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("hello".getBytes());
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity.native_http_get_content(json("{\"id\":1,\"url\":\"" + base + "/ok\"}"));
		JSONObject ok = json(last().substring("native_http_get_content_callback ".length()));
		AndroidNDKHelper.sent.clear();
		activity.native_http_get_content(json("{\"id\":2,\"url\":\"" + base + "/missing\"}"));
		JSONObject failed = json(last().substring("native_http_get_content_callback ".length()));
		server.stop(0);
		assertEquals("1 true hello", ok.get("id") + " " + ok.get("success") + " " + ok.get("content"));
		assertEquals("2 false java.io.IOException: HTTP 404", failed.get("id") + " " + failed.get("success") + " " + failed.get("error"));
	}
}
