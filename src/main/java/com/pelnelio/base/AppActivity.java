/*
 * Serves as the single Android activity of a cocos2d-x game and the bridge between the native game
 * and Android services: the public methods, most of which take a JSONObject, are entry points that
 * hand parameters to helper classes for web views, HTTP, payments, login, sharing, recording,
 * files, feedback and the floating assistive window. Setup runs in onCreate, which builds the
 * WebViewTools, initialises analytics and config, and then calls appLaunch; appLaunch registers
 * the network and battery receivers, publishes the static actInstance and prepares the wake lock.
 * Most helpers are created lazily on first use and kept in fields, so later calls and lifecycle
 * callbacks such as onActivityResult, onResume and onDestroy reach the same instances. Results are
 * pushed back to native code with AndroidNDKHelper.SendMessageWithParameters.
 */
package com.pelnelio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnelio.base.tools.AppTools;
import com.pelnelio.base.tools.BailinRes;
import com.pelnelio.base.tools.FileManager;
import com.pelnelio.base.tools.ImageTools;
import com.pelnelio.base.tools.MD5;
import com.pelnelio.base.tools.Recorder;
import com.pelnelio.base.tools.UnionPayTools;
import com.pelnelio.base.tools.WXPayTools;
import com.pelnelio.base.tools.WebViewTools;
import com.pelnelio.base.tools.assistive.AssistiveTouch;
import com.pelnelio.base.tools.camera.CameraManager;
import com.pelnelio.base.tools.qq.QQLoginManager;
import com.pelnelio.base.tools.wx.WeiXinLogin;
import com.pelnelio.common.download.BailinAPPRecommend;
import com.pelnelio.http.HttpManager;
import com.easyndk.classes.AndroidNDKHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.umeng.social.CCUMSocialController;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.OpenUDID.OpenUDIDManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled") 
public class AppActivity extends Cocos2dxActivity {
	
	/* 
	 *网络状态监听
	 */
	protected NetWorkBroadcastReceiver 	mNetStatusReceiver = null;
    
    /* 
	 *APP推荐管理类
	 */
    protected BailinAPPRecommend 		mBailinAPPRecommend = null;
    
    
    /* 
	 *电池电量监听
	 */
    protected BatteryReceiver 			batteryReceiver = null;
  
    /**
     * Time in milliseconds of the last exit request that showed the confirmation toast; onAppExit
     * compares each new request against it.
     */
    protected long 						mExitDelayTime = 0;
    
    /**
     * Created and synced in appLaunch; showFeedBack only makes sure it exists and configures a
     * separate agent of its own.
     */
    protected FeedbackAgent 			mFeedbackAgent;
    
    
    /* WebView网页管理类
	 *  
	 */
    protected WebViewTools 				mWebViewTools = null;
    
    
    /* 
	 * 启动屏
	 */
    protected LinearLayout 				mLinearLayoutLogo = null;
    /**
	 * 微信支付类
	 */
    protected WXPayTools 				mWXPayTools = null;
    /**
	 * 银联支付类
	 */
    protected UnionPayTools 			mUnionPayTool = null;
    
    /**
	 * 支付宝支付类
	 */
    protected Class<?> 					mAliPay = null; 
    
    /**
     * Set in appLaunch and returned by rtnActivity and getJavaActivity; the static
     * saveImageToAlbum also relies on it, so it stays null until appLaunch has run.
     */
    protected static Activity 			actInstance;
    
    /**HTTP管理类*/
    protected HttpManager 				mHttpManager;
    
    protected IWXAPI 					msgApi = null;
    /** 是否是市场区的 */
    protected boolean isMarket = false;
    
    /**
     * Built during field initialisation on the thread that constructs the activity, which is the
     * main thread, so the runnables it posts run on the UI thread.
     */
    protected Handler handler = new Handler();
    
    /** WebView 加载进度条 */
    protected ProgressDialog mWebViewProgressDialog = null;
    
    /** 相机与文件选择管理类 */
    protected CameraManager mCameraManager = null;
    
    /**悬浮窗口类*/
    protected AssistiveTouch mAssistiveTouch = null;
    
    
    /**
     * The order matters here: mWebViewTools must exist before anything dispatches web view calls,
     * and config initialisation runs before appLaunch registers receivers and the native receiver
     * that may call back into this activity.
     */
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        mWebViewTools = new WebViewTools(this);

        MobClickCppHelper.init(this);
        
        // 配置参数实例化
        BailinRes.initConfigPrams(this, "");
        
        appLaunch(); 
        
		// The update check waits 5000 ms so that it does not compete with launch; because the
		// handler uses the main looper, UmengUpdateAgent.update runs on the UI thread.
		handler.postDelayed(new Runnable() {
			public void run() {
        		UmengUpdateAgent.update(AppActivity.this);
			}
		}, 5000);
        
        CCUMSocialController.initSocialSDK(this, "com.pelnelio.share");
    }
    
    /**
     * Landscape is forced again on every resume, so no other orientation survives a trip to the
     * background and back.
     */
    public void onResume() { 
        super.onResume(); 
        if(mAssistiveTouch != null){
        	mAssistiveTouch.onResume();	
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        System.out.println("android onResume =======");
    } 

    public void onPause() { 
        super.onPause(); 
        if(mAssistiveTouch != null){
        	mAssistiveTouch.onPause();
        }
    } 
    
    protected void onDestroy(){
    	super.onDestroy();
    	if(mAssistiveTouch != null){
    		mAssistiveTouch.onDestroy();
    	}
    	removeWatchNetWork();
    	removeWatchBattery();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {
        // When CameraManager claims the result it returns early, so UnionPayTools, the social
        // controller and the superclass never see that request code.
        if (mCameraManager != null && mCameraManager.OnActivityResult(requestCode, resultCode, data))  
        { 
            return;   
        }
        
        if (mUnionPayTool != null) {
        	mUnionPayTool.onActivityResult(requestCode, resultCode, data);
        }
        
        CCUMSocialController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override 
    public void onBackPressed() {
    	super.onBackPressed();
    	
    }
    
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        // The web view layer gets the key first; if onWebViewKeyDown returns true the event is
        // consumed and Cocos2dxActivity never receives it.
        if (mWebViewTools != null && mWebViewTools.onWebViewKeyDown(keyCode)) {
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected void watchNetWork()
    {
    	// The null check keeps the receiver from being registered twice; GetNetStatusOfDevice also
    	// relies on it to register the receiver lazily.
    	if (mNetStatusReceiver == null) {
    		mNetStatusReceiver = new NetWorkBroadcastReceiver();

    		IntentFilter filter = new IntentFilter();
    		if (filter != null) {
    			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    			registerReceiver(mNetStatusReceiver, filter);
    		}
    	}
    }
    
    protected void removeWatchNetWork()
    {
    	unregisterReceiver(mNetStatusReceiver);
    	mNetStatusReceiver = null;
    }
    
    protected void watchBattery()
    {
    	if (batteryReceiver == null) {
    		batteryReceiver = new BatteryReceiver();
    		
    		IntentFilter batteryFilter = new IntentFilter();
    		if (batteryFilter != null) {
    			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    			// The receiver gets its activity reference before registration, so the battery
    			// broadcast, which is sticky and delivered at once, already has the activity set.
    			batteryReceiver.mActivity = this;
    			registerReceiver(batteryReceiver, batteryFilter);
    		}
    	}
    }
    
    protected void removeWatchBattery()
    {
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
    }
    
    /**
     * Called once from onCreate. It registers this activity with AndroidNDKHelper, starts the
     * network and battery receivers, publishes actInstance, and prepares a screen wake lock that
     * stays unheld until KeepScreenLight(true) is called.
     */
    protected void appLaunch()
    {
        OpenUDIDManager.init(this);
        
        AndroidNDKHelper.SetNDKReciever(this);
        
        watchNetWork();
        watchBattery();
        actInstance = this;
        
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(pm!=null)
        {
            m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MY_WAKE_LOCK");
            // With reference counting off, one release undoes any number of acquire calls, so
            // repeated KeepScreenLight(true) calls cannot leave the screen held on.
            m_wklk.setReferenceCounted(false);
        }
        
        if (mFeedbackAgent ==null) {
        	mFeedbackAgent = new FeedbackAgent(this);
        }
		mFeedbackAgent.sync();
		
    }
    
    /**
     * Builds a throwaway WebView only to read its default user agent string; creating a WebView
     * needs the UI thread, so callers such as getDeviceInfo must run there.
     */
    private String getUserAgent()
    {
    	WebView pWebView = new WebView(this);
        WebSettings settings = pWebView.getSettings();
        String ua = settings.getUserAgentString();
        Log.e("AppActivity", "User Agent:" + ua);
        return ua;
        
    }
    
    /**
     * Collects the model, manufacturer, hashed OpenUDID, API level, app version name, WebView user
     * agent and Wi-Fi details into one JSON object and sends it to the native function
     * setDeviceInfo. The prms argument is not read.
     */
    public void getDeviceInfo(JSONObject prms)
    {
    	String CPPFunctionToBeCalled = "setDeviceInfo";
    	
    	String model = Build.MODEL;
    	String udid = OpenUDIDManager.getDeviceOpenUDID();
    	String manufacturer = Build.MANUFACTURER;
    	
    	String userAgent =  getUserAgent();
    	if (userAgent == null) {
    		userAgent = "";
    	}
    	// The raw OpenUDID is never sent; only its MD5.md5 form goes out, and getAppUdID produces
    	// the same value.
    	udid = MD5.md5(udid);
    	
    	int nAPILevel = android.os.Build.VERSION.SDK_INT; 
    	Log.d(this.getClass().getName(),nAPILevel+"");
    	String ver = this.getAppVersionName();
    	String wifi = this.getWiFiInfo();
    	
    	
    	JSONObject obj = new JSONObject();
    	 
    	try {    		
    		obj.put("phonetype", model);
    		obj.put("udid", udid);
    		obj.put("gamever", ver);
    		obj.put("manufacturer", manufacturer);
    		obj.put("api_level", nAPILevel+"");        
    		obj.put("gamever", ver);  
    		obj.put("useAgent", userAgent);
    		
    		// An empty string from getWiFiInfo means no connected SSID, and in that case the
    		// "wifi" key is left out entirely instead of being sent empty.
    		if (!wifi.equals(""))
    			obj.put("wifi", wifi);
    		else
    			Log.d("wifi","is null");
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	Log.d(this.getClass().getName(),obj.toString());
    	
    	AndroidNDKHelper.SendMessageWithParameters(CPPFunctionToBeCalled, obj);
    	
    }
    
    
    public static Object rtnActivity()
    {
    	return actInstance;
    }
    
    public static Object getJavaActivity()
    {
    	return actInstance;
    }
    

        
    /**
     * Returns "" when the current connection has no SSID, otherwise a JSON string with bssid, ssid
     * and address; getDeviceInfo uses the empty string as its signal to leave Wi-Fi out.
     */
    public String getWiFiInfo()
    {
    	String s="";
    	WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);

    WifiInfo info=wifi.getConnectionInfo();
    if (info.getSSID()== null || info.getSSID().length() <= 0) {
    	 	s="";
    	}
    else {
    	JSONObject obj = new JSONObject();

    	try {     		
    		obj.put("bssid", info.getBSSID());
    		obj.put("ssid",info.getSSID());
    		obj.put("address", info.getMacAddress());
	     	       
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	} 
    	s=obj.toString();
    }
    
    return s;
    }
   
   
   /**
    * Falls back to 0 when the package lookup throws or returns null, so callers cannot tell a
    * failed lookup from a real code of 0.
    */
   public int getAppVersionCode()
   {
   	   int versionCode = 0;
	   try 
	   {
	      PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		  if (pinfo == null) {
			  versionCode = 0;
		  }
		  else {
			  versionCode = pinfo.versionCode;  
		  }
	    }
	    catch (Exception e) {   
	    }
	   
	   return versionCode;  
   }
   
   
   
   /**
    * Uses the same lookup as getAppVersionCode and returns "" on failure; updateAndroidApp passes
    * this value on as the current version.
    */
   public String getAppVersionName()
   {
   	String versionName = "";
	   try 
	   {
		  PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		  if (pinfo == null) {
	   	      versionName = "";
	      } 
	      else {
	    	  versionName = pinfo.versionName;
	      }
	    }
	    catch (Exception e) {
	    }
	   
	   return versionName;  
   }
   
   /**
    * Reads the UMENG_CHANNEL manifest meta-data; updateAndroidApp compares the result with its
    * channel names.
    */
   public String getAppChannel()
   {
	   return AppTools.getApplicationMetaData("UMENG_CHANNEL", this);
   }
   
   
   
   public String getAppChannelID()
   {
	   return AppTools.getApplicationMetaData("PAY_CHANNEL_ID", this);
   }
   
   //获取openudid
   public String getAppUdID()
   {  
   	String udid = OpenUDIDManager.getDeviceOpenUDID();
	udid = MD5.md5(udid);
	return  udid;
   }
   
   /* 
     * 加载本地url文件
     * url 
	 */
   public void loadLocalUrl(String fileName)
   {
       if (mWebViewTools == null) {
           mWebViewTools = new WebViewTools(this);
       }
       mWebViewTools.loadLocalUrl(fileName);
   }
   
   
   public void addUMengPushTag(JSONObject prms)
   {
   }
   
   /**
    * Each web view wrapper below creates WebViewTools on demand and then delegates to it; the
    * overloads that take objKey pass that key through unchanged.
    */
   public void displayWebViewEx(int x, 
   							 int y, 
   							 int width, 
   							 int height)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       
       mWebViewTools.displayWebViewEx(x, y, width, height);
   }
   
   public void displayWebViewEx(int x, 
			   						 int y, 
			   						 int width, 
			   						 int height,
			   						 int objKey)
	   {
			   if(mWebViewTools == null) {
				   mWebViewTools = new WebViewTools(this);

			   }
			   System.out.println("AppActivity displayWebViewEx");
	       mWebViewTools.displayWebViewEx(x, y, width, height,objKey);
	   }
   
   public void updateWebViewExURL(String url , int objKey)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.updateWebViewExURL(url,objKey);
   }
   
   public void updateWebViewExURL(String url)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.updateWebViewExURL(url);
   }
   
   public void removeWebViewEx()
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.removeWebViewEx();
   }
   public void removeWebViewEx(int objKey)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.removeWebViewEx(objKey);
   }
   
   public void updateWebViewExContent(String content,int objKey)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.updateWebViewExContent(content,objKey);
   }
   
   public void updateWebViewExContent(String content)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.updateWebViewExContent(content);
   }

   public void setWebViewExVisible(boolean bVisible)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
	   mWebViewTools.setWebViewExVisible(bVisible);
   }
   
   
   public void setWebViewExVisible(boolean bVisible,int objKey)
   {
	   if(mWebViewTools == null) {
		   mWebViewTools = new WebViewTools(this);

	   }
       mWebViewTools.setWebViewExVisible(bVisible,objKey);
   }
   
	/**
	 * Requests are queued on one HttpManager that is created lazily and then reused, so every call
	 * goes to the same task queue.
	 */
	public void native_http_get_content(JSONObject prms){
		if (mHttpManager == null) {
			mHttpManager = new HttpManager(this);
		}
		mHttpManager.addTask(prms); 
	}
   
   //图片保存到系统相册
   public boolean saveImageToAlbum(int nWidth,int nHeight,byte[] buff)
   {
	   
	   return ImageTools.saveImageToAlbum(nWidth,nHeight,buff,this);
   }
   
   public void saveScreemShotToAlbum(JSONObject prms)
   {
	   
	   ImageTools.saveScreemShotToAlbum(prms,this);
   }
   
   /**
    * This static form has no instance of its own and passes actInstance, so it needs appLaunch to
    * have run first.
    */
   public static void saveImageToAlbum(JSONObject prms)
   {
	    
	   ImageTools.saveImageToAlbum(prms,actInstance);
   }


	
	//保存accout到sdCard
	public void saveAccountToSDCard(JSONObject prms){
		if(prms != null){
			// optString returns "" when the key is missing, so a missing account is compared and
			// stored as an empty string.
			String sAccount = prms.optString("gernal_account");
			
			String oldAccount = getAccountFromSDCard();
			// The write is skipped when the account equals the stored one; the stored value is
			// trimmed, so an incoming "abc " still differs from a stored "abc" and gets written.
			if(!sAccount.equals(oldAccount) && sAccount != null){
				FileManager.writeStringToSDCard("/bailing", "bailin.png", sAccount, true);
			}
		}
	}
	
	//从sdCard 读取account
	public String getAccountFromSDCard(){
		// Reads the account that saveAccountToSDCard wrote; a null read becomes "", and the result
		// is trimmed.
		String strAcc = FileManager.readStringFromSDCard("/bailing", "bailin.png");
		if(strAcc == null){
			strAcc = "";
		}
		System.out.println(" getAccountFromSDCard account = " + strAcc);
		return strAcc.trim();
	}

   //设置屏幕亮度
   public void setDeviceBrightness(JSONObject prms)
   {
	   try {
		   // The level comes from the "volume" key. Window screenBrightness uses 0 to 1, where 0.5
		   // is half brightness, and a missing key yields NaN from optDouble.
		   float fBrightness = (float)prms.optDouble("volume");
		   
		   // putInt runs first, so if it throws (for example because the app is not allowed to
		   // write system settings), the catch skips the window update as well.
		   Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		   WindowManager.LayoutParams lp = getWindow().getAttributes();
		   if (lp != null) {
			   lp.screenBrightness = fBrightness;
			   getWindow().setAttributes(lp);
		   }
		   
	   }
	   catch (Exception e) {
		   e.printStackTrace();
	   }
   }
   
   //应用退出确认
   public void onAppExit(JSONObject json)
   {
      // Uses a double-press within 500 ms: a first call at 10000 stores 10000 and shows the toast,
      // a call at 10300 gives 300 < 500 and kills the process, and a call at 10600 would give 600,
      // so the toast shows again and 10600 is stored.
      long currentTimes = System.currentTimeMillis();
      if(currentTimes - mExitDelayTime < 500 )
      {
        android.os.Process.killProcess(android.os.Process.myPid());
      }
      else
      {
        mExitDelayTime = currentTimes;
        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
              
      }
   }
   
   
   public void OnExitGameScene(JSONObject json)
   {
	   AppTools.showExitGameScene(this);
   }
   
   
   public void showFeedBack(JSONObject prms){

	   if (mFeedbackAgent == null) {
		   mFeedbackAgent = new FeedbackAgent(this);
	   }
	   
       Log.v("cocos2dx", "showFeedBack");
       
       String userid = "";
       String channelid = "android";
       
       try {
		// getString throws when a key is missing; if "userid" is absent, the read of "cid" is
		// skipped too, so both values stay at their defaults of "" and "android".
		userid = prms.getString("userid");
		channelid = prms.getString("cid");
       } catch (JSONException e) {
        e.printStackTrace();
       }
       
       // The user info is attached to a new FeedbackAgent here rather than to mFeedbackAgent, and
       // this new agent is the one synced and used to open the feedback screen.
       FeedbackAgent agent = new FeedbackAgent(this);
       UserInfo userinfo = new UserInfo();
       HashMap<String, String> hashmap = new HashMap<String, String>();
       hashmap.put("uid", userid);
       hashmap.put("cid", channelid);
       userinfo.setRemark(hashmap);
       agent.setUserInfo(userinfo);
       agent.sync();
	   agent.startFeedbackActivity();

   }
   
   
   

   public void showAuthDialog(JSONObject prms)
   {
	   assertDebug("showAuthDialog");
   }
   
   public void showSNS(final JSONObject prms)
   {
	   assertDebug("showSNS");	   
   }
   
   /**
    * All three recording calls go through the instance that Recorder.getInstence returns, so
    * start, stop and playback work on the recorder it hands back.
    */
   public void StartRecord(JSONObject prms)
   {
	   Recorder.getInstence(this).startRecord(prms);
   }
   
   public void StopRecord(JSONObject prms)
   {
	   Recorder.getInstence(this).stopRecording();
   }
   
   public void PlayMicRecorded(JSONObject prms)
   {
	   Recorder.getInstence(this).startPlaying(prms);
   } 
   
   /**
    * CameraManager is created and started on the UI thread; the same instance must still be in
    * mCameraManager when the chosen file comes back through onActivityResult.
    */
   public void Local_Choose_File_Start(final JSONObject prms)
   {
	   runOnUiThread(new Runnable() {
			public void run() {
				if (mCameraManager == null) {
					mCameraManager = new CameraManager(AppActivity.this);
				}
				mCameraManager.local_Choose_File_Start(prms);
			}
		});
   }
   
   public void Clean_Files_In_Directory(final JSONObject prms)
   {
	   FileManager.delete(prms);
   }
   
   
   public void isZhiFuBaoEverUsed(final JSONObject prms)
   {
	   try {
		   if (mAliPay == null) {
			   // The class is looked up by name only once and then cached in mAliPay, which
			   // alixPay and unAlixPay share; every call still makes a new instance with
			   // newInstance, so the class needs an accessible no-argument constructor.
			   mAliPay = Class.forName("com.pelnelio.base.tools.alipay.AlipayManager");
		   } 
		   // getDeclaredMethod also finds non-public methods, but invoking one of those throws
		   // IllegalAccessException, which is caught and printed below.
		   Method method = mAliPay.getDeclaredMethod("checkUsed", new Class[] {});
		   method.invoke(mAliPay.newInstance(), new Object[]{});
	   }
	   catch (ClassNotFoundException e) {
		   e.printStackTrace();
		   
		   Log.e("AppActivity",e.getMessage()+" ClassNotFoundException ");
	   }catch (NoSuchMethodException e){
		   e.printStackTrace();
		   Log.e("AppActivity",e.getMessage());
	   } catch (IllegalArgumentException e)
	   {
		   e.printStackTrace();
		   
		   Log.e("AppActivity",e.getMessage()+" IllegalArgumentException ");
	   }
	   catch (IllegalAccessException e) {
		   e.printStackTrace();
	   }
	   catch (InvocationTargetException e) {
		   e.printStackTrace();
	   }
	   catch (InstantiationException e) {
		   e.printStackTrace();
	   }
  }
   
   /**
    * Registers the network receiver first if needed, so the status query can run even before any
    * connectivity broadcast has arrived.
    */
   public void GetNetStatusOfDevice(JSONObject prms)
   {
	   if (mNetStatusReceiver == null) {
		   watchNetWork();
	   }
	   mNetStatusReceiver.GetNetStatusOfDevice(prms);
   }
   
   public void rotateScreen()
   {
	   System.out.println("rotateScreen ==========");
   }
   
   /**
    * Calls pay(JSONObject, Activity) on a fresh AlipayManager instance through reflection; all
    * reflection failures are printed and swallowed, so the native side gets no error back from
    * this method.
    */
   public void alixPay(final JSONObject json)
   {
	   try {
		   if (mAliPay == null) {
			   mAliPay = Class.forName("com.pelnelio.base.tools.alipay.AlipayManager");
		   }
		   Method method = mAliPay.getDeclaredMethod("pay", new Class[] {JSONObject.class,Activity.class});
		   method.invoke(mAliPay.newInstance(), new Object[]{json,AppActivity.this});
		   
		   
	   }catch (ClassNotFoundException e) {
		   e.printStackTrace();
		   
		   Log.e("AppActivity",e.getMessage()+" ClassNotFoundException ");
	   }catch (NoSuchMethodException e){
		   e.printStackTrace();
		   Log.e("AppActivity",e.getMessage());
	   }catch (IllegalArgumentException e){
		   e.printStackTrace();
		   
		   Log.e("AppActivity",e.getMessage()+" IllegalArgumentException ");
	   }
	   catch (IllegalAccessException e) {
		   e.printStackTrace();
	   }
	   catch (InvocationTargetException e) {
		   e.printStackTrace();
	   }
	   catch (InstantiationException e) {
		   e.printStackTrace();
	   }
   }
   

   public void unAlixPay(final JSONObject json)
   {
	   try {
		   if (mAliPay == null) {
			   mAliPay = Class.forName("com.pelnelio.base.tools.alipay.AlipayManager");
		   }
		   Method method = mAliPay.getDeclaredMethod("unPay", new Class[] {JSONObject.class,Activity.class});
		   method.invoke(mAliPay.newInstance(), new Object[]{json,AppActivity.this});
		   
		   
	   }catch (ClassNotFoundException e) {
		   e.printStackTrace();
		   
		   Log.e("AppActivity",e.getMessage()+" ClassNotFoundException ");
	   }catch (NoSuchMethodException e){
		   e.printStackTrace();
		   Log.e("AppActivity",e.getMessage());
	   }catch (IllegalArgumentException e){
		   e.printStackTrace();
		   
		   Log.e("AppActivity",e.getMessage()+" IllegalArgumentException ");
	   }
	   catch (IllegalAccessException e) {
		   e.printStackTrace();
	   }
	   catch (InvocationTargetException e) {
		   e.printStackTrace();
	   }
	   catch (InstantiationException e) {
		   e.printStackTrace();
	   }
   }
   
   public void qqLogin(JSONObject json)
   {
	   new QQLoginManager(this).qqLogin();
   }
   
   public void shareByQQ(Bundle bundle)
   {
	   assertDebug("shareByQQ");	
   }
   
   /**
    * Prints the method name and then evaluates 100/a with a equal to 0, which throws
    * ArithmeticException; every caller, namely showAuthDialog, showSNS and shareByQQ, therefore
    * ends in that exception and never returns normally.
    */
   private void assertDebug(String method)
   {
	   System.out.println("====== assertDebug ========"+ method);
	   int a = 0;
	   int c = 100/a;
	   System.out.println(c);
   }
   
   
   /**
    * Unlike the mAliPay path, the class is looked up on every call and nothing is cached.
    * init(AppActivity) and dispatchC2JavaEvent(JSONObject) are called on the same new object, in
    * that order, so the event is handled by an initialised instance.
    */
   public void wiiPay(JSONObject prms)
   {
	   try {
		   Class<?> wiiPayClass = Class.forName("com.pelnelio.base.tools.wiiPay.WiiPayManager");
		   if (wiiPayClass != null) {
			   
			   Method method = wiiPayClass.getDeclaredMethod("init", AppActivity.class);
			   if (method != null) {
				   Object object = wiiPayClass.newInstance();
				   method.invoke(object, this);
				   
				   Method method2 = wiiPayClass.getDeclaredMethod("dispatchC2JavaEvent", JSONObject.class);
				   if (method2 != null) {
					   method2.invoke(object, prms);
				   }
			   }
		   }
	   }catch (ClassNotFoundException e) {
		   e.printStackTrace();
		   Log.e("AppActivity",e.getMessage()+" ClassNotFoundException ");
	   }catch (NoSuchMethodException e){
		   e.printStackTrace();
		   Log.e("AppActivity",e.getMessage());
	   }catch (IllegalArgumentException e){
		   e.printStackTrace();
		   Log.e("AppActivity",e.getMessage()+" IllegalArgumentException ");
	   }
	   catch (IllegalAccessException e) {
		   e.printStackTrace();
	   }
	   catch (InvocationTargetException e) {
		   e.printStackTrace();
	   }
	   catch (InstantiationException e) {
		   e.printStackTrace();
	   }
   }
   
   
   public void showToast(final JSONObject prms)
   {
	   if (prms != null) {
		   System.out.println(prms.toString());
		   // optString returns "" for a missing key, so a missing or empty message shows nothing;
		   // the toast is posted to the UI thread because these calls may arrive on another
		   // thread.
		   final String msg = prms.optString("message");
		   if (msg != null && msg.length()>0) {
			   this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(AppActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
			   });
		   } 
	   }
   }
   
   
   private PowerManager.WakeLock m_wklk;
   /**
    * Has no effect if appLaunch found no PowerManager and so left m_wklk null.
    */
   public void KeepScreenLight(boolean bTurnOn)
   {
       if(m_wklk!=null)
        {
            if(bTurnOn) m_wklk.acquire();
            else
            {
                m_wklk.release();
            }
        }
   }
   
   
   //设备震动
   public void Vibrator(final JSONObject prms)
   {
       Log.v("cocos2dx", "Vibrator");
       Vibrator  vibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);  
       if (vibrator != null) {
           // The pattern is read as off, on, off, on in milliseconds: wait 100, vibrate 100, pause
           // 100, vibrate 1000, and -1 plays it only once.
           vibrator.vibrate(new long[]{100,100,100,1000},-1);  
       }
   }
   
   
   public void checkAppUpdate(JSONObject prms)
   {
       UmengUpdateAgent.update(this);
   }
   
   public void checkAppInstall(final JSONObject prms)
   {
	   	// checkAppInstall, openApp and updateAndroidApp share one BailinAPPRecommend, and init
	   	// runs only once, when it is first created.
	   	if (mBailinAPPRecommend == null) {
	   		mBailinAPPRecommend = new BailinAPPRecommend();
	   		mBailinAPPRecommend.init(this);
	   	}
	   	if (mBailinAPPRecommend != null) {
	   		mBailinAPPRecommend.checkAppInstall(prms);
	   	}
   }
   
   public void openApp(JSONObject prms)
   {
	    
	   
	   if (mBailinAPPRecommend == null) {
	   		mBailinAPPRecommend = new BailinAPPRecommend();
	   		mBailinAPPRecommend.init(this);
	   	}
	   	if (mBailinAPPRecommend != null) {
	   		mBailinAPPRecommend.openApp(prms);
	   	}
   }
   
   
   //微信
   public void weixinPay(JSONObject json)
   {
	   if (mWXPayTools == null) {
		   mWXPayTools = new WXPayTools(this);
	   }
	   mWXPayTools.wxPay(json);
   }
   
   //银联
   public void unionPay(JSONObject json)
   {
	   // The same UnionPayTools instance later receives onActivityResult, which is how it gets the
	   // result of the payment it started here.
	   if (mUnionPayTool == null) {
		   mUnionPayTool = new UnionPayTools(this);
		   
	   }
	   mUnionPayTool.uPay(json);
   }
   
   
   public void updateAndroidApp(JSONObject json)
   {
	   if(json == null){
		   return;
	   }
	   
	   String versionName = getAppVersionName();
	   String strChannel = getAppChannel();
	   
	   // The update check runs only for the channels "blsy" and "bailingshouyou"; for any other
	   // channel, including a missing one, the call does nothing.
	   if ("blsy".equals(strChannel) || "bailingshouyou".equals(strChannel))
	   {
		   	if (mBailinAPPRecommend == null) {
		   		mBailinAPPRecommend = new BailinAPPRecommend();
		   		mBailinAPPRecommend.init(this);
		   	}
		   	if (mBailinAPPRecommend != null) {
		   		mBailinAPPRecommend.updateAndroidApp(json,versionName);
		   	}
	   }
   }
   
   /**
	 * 微信登录
	 * @param json
	 */
	public void wxLogin(JSONObject json){
		// Every WeiXinLogin entry point follows this pattern: null parameters show a toast and
		// stop, otherwise the call goes to the shared WeiXinLogin.getInstance().
		if (json == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else {
			// 旧版登录
			WeiXinLogin.getInstance().wxLogin(this, json);
		}
	}
	
	/**
	 * WX 打开
	 * @param json
	 */
	public void wxOpen(JSONObject json) {
		if (json == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else {
			WeiXinLogin.getInstance().openWX(this, json);
		}
	}
	
	
	
	public void wxLoginNew(JSONObject json){
		if (json == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else {
			// 新版登录
			WeiXinLogin.getInstance().openWXNew(this, json);
		}
	}
	
	/**
	 * wx share
	 * @param json
	 */
	public void shareByWX(JSONObject json) {
		// Uses the same openWX call as wxOpen, so the two differ only in the JSON the caller
		// sends.
		if (json == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else {
			WeiXinLogin.getInstance().openWX(this, json);
		}
	}
	
	
	/**
	 * 复制到系统粘贴板中
	 * @param json
	 */
	public void CopyToClipboard(JSONObject json) {
		if (json == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else {
			ClipboardManager clip =   (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			try {
				// A missing "text" key throws JSONException, which is caught, and the clipboard is
				// left unchanged; the clip is given a null label.
				String str = json.getString("text");
				if (str != null) {
					clip.setPrimaryClip(ClipData.newPlainText(null, str));
				}     
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void sceneOnEnterLog(JSONObject prms){

		if (prms != null) {
			// optString gives "" for a missing key, so in that case an empty value is stored under
			// "scenenamekey" in the crash report user data.
			String  valueData = prms.optString("scene_name_key");
			
			if (valueData != null) {
				CrashReport.putUserData(getApplicationContext(), "scenenamekey", valueData);
			}
		}
		
	}
	
	
	/**
	 * wx screenShotShare
	 * @param json
	 */
	public void wxScreenShotShare(JSONObject json) {
		if (json == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		} else {
			WeiXinLogin.getInstance().screenShotShareWX(this, json);
		}
	}
	
	
	/**指定可以显示悬浮窗口*/
	public void recvAssistiveVisible(JSONObject json){
		Log.e("assistive", "11111111111");
		try {
			if (json != null) {
				// A value of 1 shows the window: the first time it creates AssistiveTouch, later
				// times call onVisible(1). A value of 0 hides an existing window, other values are
				// ignored, and a missing key throws JSONException, which is caught.
				int hidden = json.getInt("hidden");
				if (hidden == 1) { // 开启
					if (mAssistiveTouch == null) {
						mAssistiveTouch = new AssistiveTouch();
						mAssistiveTouch.onCreate(this);
					}else {
						mAssistiveTouch.onVisible(hidden);
					}
				}else if(hidden == 0){ // 关闭
					if (mAssistiveTouch != null) {
						mAssistiveTouch.onVisible(hidden);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**来新消息toast*/
	public void recvClubNewChatCome(JSONObject json){
		try {
			String content = json.getString("content");
			Log.e("assistive", content);
			// Messages that arrive before recvAssistiveVisible has created the window are dropped,
			// not queued.
			if (mAssistiveTouch != null) {
				mAssistiveTouch.updatePopupWindow(content);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
