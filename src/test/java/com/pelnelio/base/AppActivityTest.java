/*
 * Robolectric tests that launch AppActivity and drive it the way native code would, through
 * AppLauncher.call with command strings made of a name and single-quoted JSON. The tests read the
 * outgoing native messages from AndroidNDKHelper.sent, lines printed to System.out, toasts and
 * added views. They idle the main looper so posted UI work runs first. setUp clears the sent list
 * and redirects output before building the activity, so messages and log lines from launch are
 * captured too.
 */
package com.pelnelio.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.easyndk.classes.AndroidNDKHelper;
import com.pelnelio.base.tools.MD5;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.OpenUDID.OpenUDIDManager;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own controller and
	 * activity.
	 */
	ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
	AppActivity activity;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	File dir = Environment.getExternalStorageDirectory();

	@Before
	public void setUp() {
		AndroidNDKHelper.sent.clear();
		// Output is redirected before setup so lines printed during launch land in out.
		System.setOut(new PrintStream(out, true));
		activity = controller.setup().get();
	}

	void call(String call) throws Exception {
		// The command string has the same form as the expected messages, for example showToast
		// {'message':'hi'}.
		AppLauncher.call(activity, call);
	}

	void expect(String call, String sent) throws Exception {
		call(call);
		assertEquals(sent, last());
	}

	/** 最后发往 C++ 的消息, 等后台线程最多 5 秒 */
	String last() throws Exception {
		// Polls up to 50 times at 100 ms, about 5 seconds, for work done on other threads such as
		// HTTP or payment callbacks. It stops as soon as any message exists, so tests clear sent
		// before a call whose reply comes late; otherwise an older message would end the wait
		// early.
		for (int i = 0; i < 50 && AndroidNDKHelper.sent.isEmpty(); i++) {
			Thread.sleep(100);
		}
		idle();
		// Double quotes become single quotes and escaped slashes are unescaped, so {"path":"\/a"}
		// compares as {'path':'/a'}.
		return AndroidNDKHelper.sent.isEmpty() ? "" : AndroidNDKHelper.sent.get(AndroidNDKHelper.sent.size() - 1).replace('"', '\'').replace("\\/", "/");
	}

	String toast() {
		idle();
		// Returns null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	void idle() {
		ShadowLooper.idleMainLooper();
	}

	View view(int index) {
		idle();
		// Children of the content frame in the order they were added; the tests look for views
		// added later from index 1.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	File file(String name) throws Exception {
		File file = new File(dir, name);
		// Writes the three bytes img, so any copy of this file has length 3.
		new FileWriter(file).append("img").close();
		return file;
	}

	@Test
	public void launchAndLifecycle() {
		Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION), battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		ShadowApplication app = shadowOf(activity.getApplication());
		// On launch the activity is expected to register itself as the native receiver and to
		// register receivers for connectivity and battery broadcasts.
		assertSame(activity, AndroidNDKHelper.receiver);
		assertTrue(app.hasReceiverForIntent(net) && app.hasReceiverForIntent(battery));
		// Advancing the looper 5 seconds runs the delayed start-up work whose printed lines are
		// matched next.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(out.toString().matches("(?s).*feedback sync\numeng: social com.pelnelio.share\n.*update check\n"));
		controller.pause().resume().stop().destroy();
		// After destroy, both broadcast receivers must be gone.
		assertFalse(app.hasReceiverForIntent(net) || app.hasReceiverForIntent(battery));
	}

	@Test
	public void getDeviceInfoAndGetters() throws Exception {
		call("getDeviceInfo");
		// substring(14) drops the 14 characters of getDeviceInfo and its space, leaving the JSON.
		JSONObject info = new JSONObject(last().substring(14));
		// udid is expected to be the MD5 of the OpenUDID.
		assertEquals(MD5.md5(OpenUDIDManager.getDeviceOpenUDID()), info.getString("udid"));
		// Five getters are checked at once by joining them into one string.
		assertEquals(info.getString("udid") + " 1 1.0.0 blsy 1001", activity.getAppUdID() + " " + activity.getAppVersionCode() + " "
				+ info.getString("gamever") + " " + activity.getAppChannel() + " " + activity.getAppChannelID());
		assertTrue(activity.getWiFiInfo().contains("ssid"));
	}

	@Test
	public void netStatusAndBattery() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes the on-demand query report wifi. Removing the network
		// and broadcasting then reports none through the receiver.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
		expect("GetNetStatusOfDevice", "setNetStatus {'status':'wifi'}");
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("setNetStatus {'status':'none'}", last());
		// level 30 of scale 50 gives 30 * 100 / 50 = 60.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 50));
		assertEquals("setBatteryLevel {'level':60}", last());
	}

	@Test
	public void deviceJobs() throws Exception {
		call("setDeviceBrightness {'volume':0.5}");
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0);
		// false, then true twice, then false: the wake lock must be held after the repeated true
		// and released after the final false.
		activity.KeepScreenLight(false);
		activity.KeepScreenLight(true);
		activity.KeepScreenLight(true);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.KeepScreenLight(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		call("Vibrator");
		// The vibration pattern's element at index 3 is expected to be 1000 ms.
		assertEquals(1000, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()[3]);
		call("CopyToClipboard {'text':'abc'}");
		assertEquals("abc", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		call("sceneOnEnterLog {'scene_name_key':'hall'}");
		call("checkAppUpdate");
		call("showFeedBack {'userid':'7','cid':'3'}");
		// The last printed lines must appear in exactly this order.
		assertTrue(out.toString().endsWith("bugly: scenenamekey=hall\numeng: update check\n"
				+ "umeng: feedback user {uid=7, cid=3}\numeng: feedback sync\numeng: feedback shown\n"));
	}

	@Test
	public void toastAndExit() throws Exception {
		// An empty message is expected to show no toast at all.
		call("showToast {'message':''}");
		assertNull(toast());
		call("showToast {'message':'hi'}");
		assertEquals("hi", toast());
		// The first onAppExit only shows the press-again hint; the second is expected to kill the
		// process, which the shadow records.
		call("onAppExit");
		assertEquals("再按一次退出", toast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		call("onAppExit");
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Cancel runs first and confirm second. Both dismiss the dialog, and only confirm finishes
		// the activity, which the reverse order could not show.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			call("OnExitGameScene");
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle();
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, activity.isFinishing());
		}
	}

	@Test
	public void webViewsAndBackKey() throws Exception {
		activity.loadLocalUrl("index.html");
		// The default-key view is the second child of the content frame.
		assertEquals("file:///android_asset/index.html", shadowOf((WebView) view(1)).getLastLoadedUrl());
		// Removing the default view means the next display call creates a fresh one, again at
		// index 1.
		activity.removeWebViewEx();
		activity.displayWebViewEx(10, 20, 300, 200);
		// Key 7 gets its own view at index 2, which is removed further down.
		activity.displayWebViewEx(5, 5, 100, 100, 7);
		activity.updateWebViewExURL("http://a/");
		activity.updateWebViewExURL("http://b/", 7);
		activity.updateWebViewExContent("<b>7</b>", 7);
		activity.updateWebViewExContent("<b>d</b>");
		activity.setWebViewExVisible(false);
		activity.setWebViewExVisible(true, 7);
		activity.removeWebViewEx(7);
		// Key 8 was never created, so its task finds nothing and does nothing.
		activity.removeWebViewEx(8);
		WebView web = (WebView) view(1);
		// With key 7 removed, only the default view remains above the base content.
		assertNull(view(2));
		assertEquals(20, ((FrameLayout.LayoutParams) web.getLayoutParams()).topMargin);
		assertEquals("http://a/ <b>d</b>", shadowOf(web).getLastLoadedUrl() + " " + shadowOf(web).getLastLoadDataWithBaseURL().data);
		// setWebViewExVisible(false) hid the default view, and only key 7 was made visible again.
		assertEquals(View.GONE, web.getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(web).setCanGoBack(true);
		// The first back press finds the view hidden and does nothing. After the view is shown,
		// the second press goes back, so the count is 1.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		activity.setWebViewExVisible(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void httpGetContent() throws Exception {
		// Port 0 makes the system choose a free local port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("hi".getBytes());
			exchange.close();
		});
		server.start();
		String url = "'url':'http://127.0.0.1:" + server.getAddress().getPort();
		expect("native_http_get_content {'id':1," + url + "/ok'}", "native_http_get_content_callback {'id':1," + url + "/ok','success':true,'content':'hi'}");
		// Cleared so that last() waits for the second reply instead of returning the first.
		AndroidNDKHelper.sent.clear();
		// The server has no handler for the root path, so it answers 404.
		expect("native_http_get_content {'id':2," + url + "/'}", "native_http_get_content_callback {'id':2," + url + "/','success':false,'error':'java.io.IOException: HTTP 404'}");
		server.stop(0);
	}

	@Test
	public void filesOnSDCard() throws Exception {
		call("saveAccountToSDCard {'gernal_account':'first'}");
		call("saveAccountToSDCard {'gernal_account':'second'}");
		// After two saves, the account read back is the second value.
		assertEquals("second", activity.getAccountFromSDCard());
		// Deleting the files in the bailing folder makes the account read back as empty.
		call("Clean_Files_In_Directory {'path':'" + dir + "/bailing'}");
		assertEquals("", activity.getAccountFromSDCard());
	}

	@Test
	public void saveToAlbum() throws Exception {
		// A 1x1 image needs exactly 4 pixel bytes.
		assertTrue(activity.saveImageToAlbum(1, 1, new byte[] {1, 2, 3, 4}));
		// The short sleep makes the next album file get a different millisecond-based name, so two
		// files are counted.
		Thread.sleep(2);
		call("saveScreemShotToAlbum {'path':'" + file("shot.png") + "'}");
		assertEquals("图片已保存到相册", toast());
		// DCIM holds two PNGs: the encoded pixels and the copied screenshot.
		assertEquals(2, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list().length);
		// A missing file gives the failure toast.
		call("saveImageToAlbum {'path':'/none.png'}");
		assertEquals("图片保存失败", toast());
	}

	@Test
	public void recordAndPlay() throws Exception {
		String path = dir + "/mic.amr";
		call("StartRecord {'path':'" + path + "'}");
		expect("StopRecord", "recordFinished {'path':'" + path + "'}");
		// Registers 1000 ms of media for the path so the shadow player can prepare it and play it
		// to the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		call("PlayMicRecorded {'path':'" + path + "'}");
		// Advancing 2 seconds passes the 1000 ms duration, so the completion listener fires.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("playFinished {'path':'" + path + "'}", last());
	}

	@Test
	public void chooseFile() throws Exception {
		String path = dir + "/chosen.png";
		// No camera flag is given, so the gallery picker is expected.
		call("Local_Choose_File_Start {'path':'" + path + "'}");
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		// A cancelled result with no data reports cancel true.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertEquals("Local_Choose_File_End {'cancel':true}", last());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("pic.png"))));
		assertEquals("Local_Choose_File_End {'path':'" + path + "'}", last());
		// The copy matches the three-byte source file.
		assertEquals(3, new File(path).length());
	}

	@Test
	public void payments() throws Exception {
		// weixinPay is expected to fail at once in this environment.
		expect("weixinPay", "wxPayResult {'result':'fail'}");
		expect("unionPay {'tn':'123'}", "unionPayResult {'result':'fail'}");
		// Request code 10 with a pay_result extra is expected to be forwarded as unionPayResult.
		activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals("unionPayResult {'result':'success'}", last());
		expect("isZhiFuBaoEverUsed", "zhiFuBaoEverUsed {'used':false}");
		expect("wiiPay {'productId':'p1'}", "wiiPayResult {'code':-1,'msg':'not paid'}");
		// The Alipay reply comes from a new thread, so sent is cleared to keep last() from
		// returning the wiiPay message at once.
		AndroidNDKHelper.sent.clear();
		// Sets PayTask.paidOnce before the Alipay call, whose expected reply is status 9000 with
		// success true.
		PayTask.paidOnce = true;
		expect("alixPay {'orderInfo':'order'}", "alixPayResult {'resultStatus':'9000','success':true}");
		call("unAlixPay {'url':'http://pay/'}");
		// unAlixPay is expected to start an activity for the given url.
		assertEquals("http://pay/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void signInAndShare() throws Exception {
		call("qqLogin");
		call("wxLogin");
		call("wxLoginNew {'appid':'wxnew'}");
		call("wxOpen");
		call("shareByWX {'url':'http://a/'}");
		call("wxScreenShotShare {'path':'/shot.png'}");
		// The six calls report in this order. The fail payloads are stripped, leaving only the
		// function names for the WeChat replies.
		assertEquals("[qqLoginResult {'result':'error','msg':'not signed in'}, wxLoginResult, wxLoginResult, wxOpenResult, wxShareResult, wxShareResult]",
				AndroidNDKHelper.sent.toString().replace('"', '\'').replace(" {'result':'fail'}", ""));
		// The WeChat failure toast is expected to be the last toast shown.
		assertEquals("未安装微信或无法调用微信", toast());
		// The new-style login must have created its API with the appid from the JSON.
		assertTrue(out.toString().contains("api for wxnew"));
		activity.wxLogin(null);
		// A null argument is expected to give the parameter error toast.
		assertEquals("参数错误", toast());
	}

	@Test
	public void otherApps() throws Exception {
		// The app's own package counts as installed.
		expect("checkAppInstall {'package':'com.pelnelio.base'}", "checkAppInstallResult {'package':'com.pelnelio.base','installed':true}");
		expect("checkAppInstall {'package':'com.none'}", "checkAppInstallResult {'package':'com.none','installed':false}");
		call("openApp {'package':'com.pelnelio.base'}");
		// An installed package is opened through its launch intent, which here starts AppActivity.
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		call("openApp {'package':'com.none','url':'http://a/none.apk'}");
		call("updateAndroidApp {'version':'1.0.0','url':'http://a/same.apk'}");
		call("updateAndroidApp {'version':'2.0.0','url':'http://a/new.apk'}");
		// Two downloads are expected: one for the missing app and one for version 2.0.0. Version
		// 1.0.0 is expected to match the running version and is skipped.
		assertEquals(2, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertEquals("开始下载", toast());
	}

	@Test
	public void assistiveTouch() throws Exception {
		// hidden 1 is expected to show the button, which is then the view at index 1.
		call("recvAssistiveVisible {'hidden':1}");
		View button = view(1);
		call("recvAssistiveVisible {'hidden':0}");
		// hidden 0 hides it.
		assertEquals(View.GONE, button.getVisibility());
		call("recvAssistiveVisible {'hidden':1}");
		controller.pause();
		// Pause hides the button even though the last request was to show it.
		assertEquals(View.GONE, button.getVisibility());
		controller.resume();
		// Resume restores the requested state.
		assertEquals(View.VISIBLE, button.getVisibility());
		call("recvClubNewChatCome {'content':'新消息'}");
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertEquals("新消息", ((TextView) popup.getContentView()).getText());
		// After 3 seconds the delayed dismiss has run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(popup.isShowing());
		button.performClick();
		// A tap sends an empty JSON object.
		assertEquals("assistiveTouchClicked {}", last());
		controller.pause().stop().destroy();
		// Destroy is expected to detach the button from its parent.
		assertNull(button.getParent());
	}
}
