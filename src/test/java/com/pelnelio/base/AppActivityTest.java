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
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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
	ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
	AppActivity activity;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	File dir = Environment.getExternalStorageDirectory();

	@Before
	public void setUp() {
		AndroidNDKHelper.sent.clear();
		System.setOut(new PrintStream(out, true));
		activity = controller.setup().get();
	}

	static JSONObject json(String text) throws Exception {
		return new JSONObject(text.replace('\'', '"'));
	}

	/** 最后发往 C++ 的消息 ("→ 'name json'), 等后台线程最多 5 秒 */
	String last() throws Exception {
		for (int i = 0; i < 50 && AndroidNDKHelper.sent.isEmpty(); i++) {
			Thread.sleep(100);
		}
		idle();
		return AndroidNDKHelper.sent.isEmpty() ? "" : AndroidNDKHelper.sent.get(AndroidNDKHelper.sent.size() - 1).replace('"', '\'').replace("\\/", "/");
	}

	String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends View> T view(Class<T> type, int index) {
		idle();
		return type.cast(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index));
	}

	File file(String name, String text) throws Exception {
		File file = new File(dir, name);
		new FileWriter(file).append(text).close();
		return file;
	}

	@Test
	public void launchAndLifecycle() {
		Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION), battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		assertSame(activity, AndroidNDKHelper.receiver);
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(net));
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(battery));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(out.toString().contains("umeng: feedback sync"));
		assertTrue(out.toString().contains("umeng: update check"));
		controller.pause().resume().stop().destroy();
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(net));
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(battery));
	}

	@Test
	public void getDeviceInfoAndGetters() throws Exception {
		activity.getDeviceInfo(json("{}"));
		JSONObject info = json(last().substring(14));
		assertEquals(MD5.md5(OpenUDIDManager.getDeviceOpenUDID()), info.getString("udid"));
		assertEquals("1.0.0", info.getString("gamever"));
		assertEquals(info.getString("udid"), activity.getAppUdID());
		assertTrue(activity.getAppUdID().matches("[0-9a-f]{32}"));
		assertEquals(1, activity.getAppVersionCode());
		assertEquals("1.0.0", activity.getAppVersionName());
		assertEquals("blsy 1001", activity.getAppChannel() + " " + activity.getAppChannelID());
		assertSame(activity, AppActivity.rtnActivity());
		assertSame(activity, AppActivity.getJavaActivity());
		assertTrue(activity.getWiFiInfo().contains("ssid"));
	}

	@Test
	public void netStatusAndBattery() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
		activity.GetNetStatusOfDevice(json("{}"));
		assertEquals("setNetStatus {'status':'wifi'}", last());
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("setNetStatus {'status':'none'}", last());
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 50));
		assertEquals("setBatteryLevel {'level':60}", last());
	}

	@Test
	public void deviceJobs() throws Exception {
		activity.setDeviceBrightness(json("{'volume':0.5}"));
		assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0);
		activity.KeepScreenLight(true);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.KeepScreenLight(false);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.Vibrator(json("{}"));
		assertEquals(1000, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()[3]);
		activity.CopyToClipboard(json("{'text':'abc'}"));
		assertEquals("abc", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		activity.sceneOnEnterLog(json("{'scene_name_key':'hall'}"));
		activity.checkAppUpdate(json("{}"));
		activity.showFeedBack(json("{'userid':'7','cid':'3'}"));
		assertTrue(out.toString().contains("bugly: scenenamekey=hall\numeng: update check\n"));
		assertTrue(out.toString().contains("feedback shown for {uid=7, cid=3}"));
	}

	@Test
	public void showToastAndExit() throws Exception {
		activity.showToast(json("{'message':''}"));
		assertNull(toast());
		activity.showToast(json("{'message':'hi'}"));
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
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.OnExitGameScene(json("{}"));
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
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
		idle();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void httpGetContent() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("hi".getBytes());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		activity.native_http_get_content(json("{'id':1,'url':'" + url + "/ok'}"));
		assertTrue(last().endsWith("{'id':1,'url':'" + url + "/ok','success':true,'content':'hi'}"));
		AndroidNDKHelper.sent.clear();
		activity.native_http_get_content(json("{'id':2,'url':'" + url + "/no'}"));
		assertTrue(last().endsWith("{'id':2,'url':'" + url + "/no','success':false,'error':'java.io.IOException: HTTP 404'}"));
		server.stop(0);
	}

	@Test
	public void accountOnSDCard() throws Exception {
		activity.saveAccountToSDCard(json("{'gernal_account':'first'}"));
		activity.saveAccountToSDCard(json("{'gernal_account':'second'}"));
		assertEquals("second", activity.getAccountFromSDCard());
	}

	@Test
	public void cleanFilesInDirectory() throws Exception {
		File file = file("a.txt", "a");
		activity.Clean_Files_In_Directory(json("{'path':'" + dir + "'}"));
		assertFalse(file.exists());
	}

	@Test
	public void saveToAlbum() throws Exception {
		File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		assertTrue(activity.saveImageToAlbum(1, 1, new byte[] {1, 2, 3, 4}));
		Thread.sleep(2);
		activity.saveScreemShotToAlbum(json("{'path':'" + file("shot.png", "png") + "'}"));
		assertEquals("图片已保存到相册", toast());
		assertEquals(2, album.list().length);
		AppActivity.saveImageToAlbum(json("{'path':'/none.png'}"));
		assertEquals("图片保存失败", toast());
	}

	@Test
	public void recordAndPlay() throws Exception {
		String path = dir + "/mic.amr";
		activity.StartRecord(json("{'path':'" + path + "'}"));
		activity.StopRecord(json("{}"));
		assertEquals("recordFinished {'path':'" + path + "'}", last());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.PlayMicRecorded(json("{'path':'" + path + "'}"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("playFinished {'path':'" + path + "'}", last());
	}

	@Test
	public void chooseFile() throws Exception {
		String path = dir + "/chosen.png";
		activity.Local_Choose_File_Start(json("{'path':'" + path + "'}"));
		idle();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Local_Choose_File_End {'cancel':true}", last());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("pic.png", "img"))));
		assertEquals("Local_Choose_File_End {'path':'" + path + "'}", last());
		assertEquals(3, new File(path).length());
	}

	@Test
	public void payments() throws Exception {
		activity.weixinPay(json("{}"));
		assertEquals("wxPayResult {'result':'fail'}", last());
		activity.unionPay(json("{'tn':'123'}"));
		assertEquals("unionPayResult {'result':'fail'}", last());
		activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals("unionPayResult {'result':'success'}", last());
		activity.isZhiFuBaoEverUsed(json("{}"));
		assertEquals("zhiFuBaoEverUsed {'used':false}", last());
		activity.wiiPay(json("{'productId':'p1'}"));
		assertEquals("wiiPayResult {'code':-1,'msg':'not paid'}", last());
		AndroidNDKHelper.sent.clear();
		PayTask.paidOnce = true;
		activity.alixPay(json("{'orderInfo':'order'}"));
		assertEquals("alixPayResult {'resultStatus':'9000','success':true}", last());
		activity.unAlixPay(json("{'url':'http://pay/'}"));
		assertEquals("http://pay/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void signInAndShare() throws Exception {
		activity.qqLogin(json("{}"));
		activity.wxLogin(json("{'state':'s'}"));
		activity.wxLoginNew(json("{'appid':'wxnew'}"));
		activity.wxOpen(json("{}"));
		activity.shareByWX(json("{'url':'http://a/'}"));
		activity.wxScreenShotShare(json("{'path':'/shot.png'}"));
		assertEquals("[qqLoginResult {'result':'error','msg':'not signed in'}, wxLoginResult {'result':'fail'}, wxLoginResult {'result':'fail'}, "
				+ "wxOpenResult {'result':'fail'}, wxShareResult {'result':'fail'}, wxShareResult {'result':'fail'}]", AndroidNDKHelper.sent.toString().replace('"', '\''));
		assertEquals("未安装微信或无法调用微信", toast());
		assertTrue(out.toString().contains("api for wx0000000000000000\nto C++: wxLoginResult {\"result\":\"fail\"}\nwechat: api for wxnew\n"));
		WXAPIFactory.installed = true;
		activity.wxScreenShotShare(json("{'path':'/shot.png'}"));
		activity.wxOpen(json("{}"));
		WXAPIFactory.installed = false;
		assertTrue(out.toString().endsWith("SendMessageToWX$Req\nwechat: api for wx0000000000000000\nwechat: opened\n"));
		assertEquals(6, AndroidNDKHelper.sent.size());
		activity.wxLogin(null);
		assertEquals("参数错误", toast());
	}

	@Test
	public void otherApps() throws Exception {
		activity.checkAppInstall(json("{'package':'com.pelnelio.base'}"));
		assertEquals("checkAppInstallResult {'package':'com.pelnelio.base','installed':true}", last());
		activity.checkAppInstall(json("{'package':'com.none'}"));
		assertEquals("checkAppInstallResult {'package':'com.none','installed':false}", last());
		activity.openApp(json("{'package':'com.pelnelio.base'}"));
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		activity.openApp(json("{'package':'com.none','url':'http://a/none.apk'}"));
		activity.updateAndroidApp(json("{'version':'1.0.0','url':'http://a/same.apk'}"));
		activity.updateAndroidApp(json("{'version':'2.0.0','url':'http://a/new.apk'}"));
		assertEquals(2, downloads.getRequestCount());
		assertEquals("开始下载", toast());
	}

	@Test
	public void assistiveTouch() throws Exception {
		activity.recvAssistiveVisible(json("{'hidden':1}"));
		ImageView button = view(ImageView.class, 1);
		activity.recvAssistiveVisible(json("{'hidden':0}"));
		assertEquals(View.GONE, view(View.class, 1).getVisibility());
		activity.recvAssistiveVisible(json("{'hidden':1}"));
		controller.pause();
		assertEquals(View.GONE, view(View.class, 1).getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, view(View.class, 1).getVisibility());
		activity.recvClubNewChatCome(json("{'content':'新消息'}"));
		idle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertEquals("新消息", ((TextView) popup.getContentView()).getText());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(popup.isShowing());
		button.performClick();
		assertEquals("assistiveTouchClicked {}", last());
		controller.pause().stop().destroy();
		assertNull(button.getParent());
	}
}
