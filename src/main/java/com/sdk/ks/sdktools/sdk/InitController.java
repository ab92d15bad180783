/*
 * Routes the host app's Android lifecycle and SDK calls to a set of plug-in listeners chosen at
 * startup. attachBaseContext must run first: it reads the Config.json asset, keeps only the
 * configs whose ids are listed in the manifest values, creates one listener per kept config and
 * stores it by name in one map per category. Every other method then forwards its call to each
 * listener in the matching map. The report, login, share, pay and consumeAsyncByCP calls also need
 * initActivity to have stored an Activity, and silently do nothing until it has.
 */
package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sdk.ks.sdktools.configs.AdConfigs;
import com.sdk.ks.sdktools.configs.ClassConfigs;
import com.sdk.ks.sdktools.configs.LoginConfigs;
import com.sdk.ks.sdktools.configs.PayConfigs;
import com.sdk.ks.sdktools.configs.ReportConfigs;
import com.sdk.ks.sdktools.configs.SdkConfig;
import com.sdk.ks.sdktools.configs.StatisticsConfigs;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.GlobalListener;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.ad.ADListener;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.listeners.login.LoginListener;
import com.sdk.ks.sdktools.listeners.pay.ConsumeAsyncListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.listeners.pay.MakeOrderListener;
import com.sdk.ks.sdktools.listeners.pay.PayListener;
import com.sdk.ks.sdktools.listeners.pay.SubsStatusInquireListener;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.ReportListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.listeners.statistics.StatisticsListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.log.common.FLoggerConstant;
import com.sdk.ks.sdktools.tools.AppFrontBackHelper;
import com.sdk.ks.sdktools.tools.CrashHandler;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.tools.ManifestUtil;
import com.sdk.ks.sdktools.tools.SDKTool;
import com.sdk.ks.sdktools.type.AdType;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitController{
	/**
	 * Configs kept by attachBaseContext for each category, without equal duplicates; each list is
	 * paired with the name-to-listener map below it, which is what the dispatch methods actually
	 * iterate.
	 */
	protected List<ClassConfigs> _classConfigs = new ArrayList<>();
	/**
	 * Keyed by config name, so two kept configs sharing a name leave only the later listener.
	 * Being a HashMap, its iteration order (and so call order across listeners) is not the config
	 * order.
	 */
	protected Map<String, GlobalListener> _iClassConfigs = new HashMap<>();
	protected List<AdConfigs> _adConfigs = new ArrayList<>();
	protected Map<String , ADListener> _iAdConfigs = new HashMap<>();
	protected List<ReportConfigs> _reportConfigs = new ArrayList<>();
	protected Map<String , ReportListener> _iReportConfigs = new HashMap<>();
	protected List<PayConfigs> _payConfigs = new ArrayList<>();
	protected Map<String , PayListener> _iPayConfigs = new HashMap<>();
	protected List<LoginConfigs> _loginConfigs = new ArrayList<>();
	protected Map<String , LoginListener> _iLoginConfigs = new HashMap<>();
	protected List<StatisticsConfigs> _statisticsConfigs = new ArrayList<>();
	protected Map<String , StatisticsListener> _iStatisticsConfigs = new HashMap<>();
	
	
	/**
	 * Created lazily on the first Instance() call and kept for the process lifetime, so the lists
	 * and maps above hold state shared by every caller.
	 */
	private static InitController instance = null;
	/**
	 * Set once in attachBaseContext from the parsed asset; until then getSdkConfig() returns null,
	 * which onResume and onPause check before touching the network receiver.
	 */
	private SdkConfig sdkConfig;
	/**
	 * Set only by initActivity; the methods that guard on it return without doing anything while
	 * it is null.
	 */
	private Activity mActivity = null;
    protected boolean isInitActivity = false;

    public static InitController Instance() {
		if (instance == null)
			instance = new InitController();

		return instance;
	}


	/**
	 * Also stores the activity used by the report, login, share and pay methods, so those calls
	 * are dropped until this has run once.
	 */
	protected void initActivity(final Activity activity , final SDKControllerListener listener) {
		mActivity = activity;

		// Only the GlobalListener onCreate calls are posted to the UI thread; if this runs off
		// that thread, the ad and statistics init loops below may run before any onCreate.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalListener globalListener : _iClassConfigs.values()) {
					globalListener.onCreate(activity, listener);
				}
			}
		});

		for (ADListener adListener : _iAdConfigs.values()){
			adListener.initActivity(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.initActivity(activity,listener);
		}
	}

    /**
     * Uses the maps filled by attachBaseContext, so calling it earlier reaches no listener.
     */
    protected void initApplication(Application context) {
        for (GlobalListener globalListener : _iClassConfigs.values()) {
            globalListener.onCreate(context);
        }
		for (ADListener adListener : _iAdConfigs.values()){
			adListener.initApplication(context);
		}
		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.initApplication(context);
		}
    }
	/**
	 * Order matters here: ManifestUtil is initialised before its values are read, the config is
	 * loaded before UserData and the loggers use it, and the listener maps are filled before the
	 * GlobalListener attachBaseContext calls.
	 */
	protected void attachBaseContext(Application application , Context base) {
		ManifestUtil.Instance().init(application);
		CrashHandler.getInstance().init(application);

		List<Integer> classIds = new ArrayList<>();
		// Each category's id list comes from a separate manifest value; a missing value (null)
		// leaves the list empty, so no config of that category is kept.
		idArr(classIds,ManifestUtil.Instance().getMetaObj("classConfig"));

		List<Integer> adIds = new ArrayList<>();
		idArr(adIds,ManifestUtil.Instance().getMetaObj("adConfig"));

		List<Integer> reportIds = new ArrayList<>();
		idArr(reportIds,ManifestUtil.Instance().getMetaObj("reportConfig"));

		List<Integer> payIds = new ArrayList<>();
		idArr(payIds,ManifestUtil.Instance().getMetaObj("payConfig"));

		List<Integer> loginIds = new ArrayList<>();
		idArr(loginIds,ManifestUtil.Instance().getMetaObj("loginConfig"));

		List<Integer> statisticsIds = new ArrayList<>();
		idArr(statisticsIds,ManifestUtil.Instance().getMetaObj("statisticsConfig"));

		// Parsed from the Config.json asset; the fields used next are read without a null check,
		// so the asset must be present and valid JSON.
		sdkConfig = getSdkConfig(application);

		// UserData receives these settings before any listener exists, so listeners can read them
		// from their first callback.
		UserData.Instance().initData(base,
				sdkConfig.appId,
				sdkConfig.gameID,
				sdkConfig.appKey,
				sdkConfig.packageID,
				sdkConfig.language,
				sdkConfig.payChannel,
				sdkConfig.channel,
				sdkConfig.gameName,
				sdkConfig.autoLoginTime,
				sdkConfig.automaticLoadVideoTime,
				sdkConfig.isDialog);

		// Logging is configured from the same asset before any listener is created, so messages
		// logged by listeners during creation follow the configured tag and debug flag.
		Logger.init(sdkConfig.tag,sdkConfig.isDebug);
		FLoggerConstant.init(sdkConfig.tag);
		FloggerPlus.init(sdkConfig.isDebug);

		// Keeps a config only if its id appears in the manifest list. Example: classConfig "2-5"
		// with configs of ids 1, 2 and 5 keeps ids 2 and 5. The contains check uses equals, so
		// repeated calls do not add an equal config twice.
		List<ClassConfigs> classConfigs = sdkConfig.classConfigs;
		for (ClassConfigs config:classConfigs){
			if(classIds.contains(config.id)){
				if(!_classConfigs.contains(config)){
					_classConfigs.add(config);
				}
			}
		}

		List<AdConfigs> adConfigs = sdkConfig.adConfigs;
		for (AdConfigs config:adConfigs){
			if(adIds.contains(config.id)){
				if(!_adConfigs.contains(config)){
					_adConfigs.add(config);
				}
			}
		}


		List<ReportConfigs> reportConfigs = sdkConfig.reportConfigs;
		for (ReportConfigs config:reportConfigs){
			if(reportIds.contains(config.id)){
				if(!_reportConfigs.contains(config)){
					_reportConfigs.add(config);
				}
			}
		}

		List<PayConfigs> payConfigs = sdkConfig.payConfigs;
		for (PayConfigs config:payConfigs){
			if(payIds.contains(config.id)){
				if(!_payConfigs.contains(config)){
					_payConfigs.add(config);
				}
			}
		}

		List<LoginConfigs> loginConfigs = sdkConfig.loginConfigs;
		for (LoginConfigs config:loginConfigs){
			if(loginIds.contains(config.id)){
				if(!_loginConfigs.contains(config)){
					_loginConfigs.add(config);
				}
			}
		}

		List<StatisticsConfigs> statisticsConfigs = sdkConfig.statisticsConfigs;
		for (StatisticsConfigs config:statisticsConfigs){
			if(statisticsIds.contains(config.id)){
				if(!_statisticsConfigs.contains(config)){
					_statisticsConfigs.add(config);
				}
			}
		}


		// Each kept path is turned into a listener through SDKTool.getClass and cast to the
		// category interface; an object of another type fails the cast with ClassCastException.
		for (ClassConfigs classConfig : _classConfigs){
			GlobalListener listener = (GlobalListener) SDKTool.getClass(classConfig.path);
			// put replaces an entry, so a later config with the same name replaces the earlier
			// listener, while the list still holds both configs.
			_iClassConfigs.put(classConfig.name,listener);
		}

		for (AdConfigs adConfig : _adConfigs){
			ADListener listener = (ADListener) SDKTool.getClass(adConfig.path);
			_iAdConfigs.put(adConfig.name,listener);
		}

		for (ReportConfigs reportConfig : _reportConfigs){
			ReportListener listener = (ReportListener) SDKTool.getClass(reportConfig.path);
			_iReportConfigs.put(reportConfig.name,listener);
		}

		for (PayConfigs payConfig : _payConfigs){
			PayListener listener = (PayListener) SDKTool.getClass(payConfig.path);
			_iPayConfigs.put(payConfig.name,listener);
		}


		for (LoginConfigs loginConfig : _loginConfigs){
			LoginListener listener = (LoginListener) SDKTool.getClass(loginConfig.path);
			_iLoginConfigs.put(loginConfig.name,listener);
		}

		for (StatisticsConfigs statisticsConfig : _statisticsConfigs){
			StatisticsListener listener = (StatisticsListener) SDKTool.getClass(statisticsConfig.path);
			_iStatisticsConfigs.put(statisticsConfig.name,listener);
		}

				
		// Runs only after all six maps are filled, so these listeners can reach the other
		// categories during their attachBaseContext.
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.attachBaseContext(application, base);
		}

		// Foreground and background switches are reported as onlineTime "login" and "logout";
		// onlineTime drops them while no Activity has been stored by initActivity.
		AppFrontBackHelper helper = new AppFrontBackHelper();
		helper.register(application, new AppFrontBackHelper.OnAppStatusListener() {
	        @Override
			public void onFront() {
				FloggerPlus.d("onFront: 前台");
				onlineTime("login");
			}
			@Override
			public void onBack() {
				FloggerPlus.d("onFront: 后台");
				onlineTime("logout");
			}
		});

        // Runs last, after every listener has had its attachBaseContext call.
        LocalTools.creator(application);
    }

	/**
	 * Reads the whole asset as a string and maps it onto SdkConfig with Gson; JSON keys missing
	 * from the file leave the matching fields at their Java defaults.
	 */
	private SdkConfig getSdkConfig(Context context) {
		String result = SDKTool.getFromAssets(context, "Config.json");
		Gson gson = new Gson();
		return gson.fromJson(result, SdkConfig.class);
	}

	protected SdkConfig getSdkConfig() {
		return sdkConfig;
	}


	/**
	 * Linear search returning the first kept config whose name equals the argument, or null if
	 * none matches or nothing was kept.
	 */
	protected StatisticsConfigs getStatisticsConfigs(String name){
		for (StatisticsConfigs config : _statisticsConfigs){
			if(config.name.equals(name)){
				return config;
			}
		}
		return null;
	}

	protected PayConfigs getPayConfigs(String name){
		for (PayConfigs config : _payConfigs){
			if(config.name.equals(name)){
				return config;
			}
		}
		return null;
	}


	// 解析以"-"分隔的配置id
	private void idArr(List<Integer> ids , Object metaValue) {
		// Example: "3-1-3" adds 3 and 1 in that order, skipping the repeated 3. A non-Integer
		// value is turned into text first through String.valueOf.
		String text = metaValue == null ? null : String.valueOf(metaValue);
		if(text != null){
			String[] pieces = text.split("-");
			for (String piece:pieces){
				// parseInt throws NumberFormatException on any piece that is not a whole number
				// (spaces included), which escapes into attachBaseContext and stops startup there.
				Integer id = Integer.parseInt(piece);
				if(!ids.contains(id)){
					ids.add(id);
				}
			}
		}
	}
	
	/**
	 * This and the following plain lifecycle methods reach only the class listeners; the ones that
	 * also reach other categories are noted where they do.
	 */
	protected void onWindowFocusChanged(Activity activity, boolean hasFocus)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onWindowFocusChanged(activity, hasFocus);
		}
	}
	
	protected void onConfigurationChanged(Activity activity, Configuration newConfig)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onConfigurationChanged(activity, newConfig);
		}
	}
	
	protected void onConfigurationChanged(Application application, Configuration newConfig)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onConfigurationChanged(application, newConfig);
		}
	}
	
	protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	protected void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,int[] grantResults) 
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onRequestPermissionsResult(activity, requestCode,  permissions, grantResults);
		}
	}
	
	
	protected void onNewIntent(Activity activity, Intent intent)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onNewIntent(activity, intent);
		}
	}
	
	
	/**
	 * Restart, stop, start, resume, pause and destroy also reach the statistics listeners, after
	 * the class listeners.
	 */
	protected void onRestart(Activity activity)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onRestart(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.onRestart(activity);

		}
	}

	protected void onStop(Activity activity)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onStop(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.onStop(activity);
		}
	}

	protected void onStart(Activity activity)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
			globalListener.onStart(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.onStart(activity);
		}
	}

	protected void onResume(Activity activity)
	{
        // The receiver registered here is unregistered in onPause under the same check, so the
        // flag must not change between the two calls.
        if (getSdkConfig() != null) {
            if (getSdkConfig().isNetWorkStateReceiver) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // NetWorkStateReceiver.Instance() is registered against this activity for
                // connectivity-change broadcasts while it is in the foreground.
                activity.registerReceiver(NetWorkStateReceiver.Instance(), intentFilter);
            }
        }
		
		for (GlobalListener globalListener:_iClassConfigs.values()){
			globalListener.onResume(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.onResume(activity);
		}

		// Pay listeners get onResume but, in this code, no onPause or onDestroy.
		for (PayListener payListener : _iPayConfigs.values()){
			payListener.onResume(activity);
		}
	}
	protected void onPause(Activity activity)
	{
        if (getSdkConfig() != null) {
            if (getSdkConfig().isNetWorkStateReceiver) {
                // Unregisters the same receiver instance that onResume registered on this
                // activity.
                activity.unregisterReceiver(NetWorkStateReceiver.Instance());
            }
        }
		
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onPause(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.onPause(activity);
		}
	}
	
	/**
	 * Ad listeners are told of the destroy here, between the class and statistics listeners.
	 */
	protected void onDestroy(Activity activity)
	{

		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onDestroy(activity);
		}

		for (ADListener adListener : _iAdConfigs.values()){
			adListener.onDestroy(activity);
		}

		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.onDestroy(activity);
		}

	}

	protected void onLowMemory(Application application)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onLowMemory(application);
		}
	}
	
	protected void onTrimMemory(Application application, int level)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onTrimMemory(application, level);
		}
	}
	
	protected void onTerminate(Activity activity)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onTerminate(activity);
		}
	}

	protected void onTerminate(Application application)
	{
		for (GlobalListener globalListener:_iClassConfigs.values()){
				globalListener.onTerminate(application);
		}
	}

	/**
	 * Runs on the calling thread and hands the same VideoListener to every ad listener, so it may
	 * receive callbacks from more than one of them.
	 */
	protected void initVideo(final Activity activity, final String requestId, final VideoListener listener) {
		for (ADListener adListener : _iAdConfigs.values()){
			adListener.initVideo(activity,requestId,listener);
		}
	}

	protected void initInterstitial(final Activity activity, final String requestId, final InterstitialListener listener) {
		for (ADListener adListener : _iAdConfigs.values()){
			adListener.initInterstitial(activity,requestId,listener);
		}
	}

	protected void initBanner(final Activity activity, final String requestId, final BannerListener listener) {
		for (ADListener adListener : _iAdConfigs.values()){
			adListener.initBanner(activity,requestId,listener);
		}
	}

	/**
	 * Every ad listener gets the same show request on the UI thread; which of them acts on adId is
	 * decided inside the listeners.
	 */
	protected void showAd(final Activity activity, final String adId, final AdType adType) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ADListener adListener : _iAdConfigs.values()){
					adListener.showAd(adId,adType);
				}
			}
		});
	}

	protected void loadAd(final Activity activity, final AdType adType) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ADListener adListener : _iAdConfigs.values()){
					adListener.loadAd(adType);
				}
			}
		});
	}

	// 只询问第一个广告渠道
	protected Boolean isReadyAD(final AdType adType) {
		// Returns the answer of the first listener in HashMap iteration order and asks no other;
		// with more than one ad listener kept, which one answers is not fixed by config order.
		for (ADListener adListener : _iAdConfigs.values()){
			return adListener.isReadyAD(adType);
		}

		// Reached only when no ad listener was kept.
		return false;
	}

	protected void hideBanner(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ADListener adListener : _iAdConfigs.values()){
					adListener.hideBanner();
				}
			}
		});
	}

	/**
	 * Gives each ad listener the activity on the UI thread to run its own debug tooling.
	 */
	protected void adDebugger(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ADListener adListener : _iAdConfigs.values()){
					adListener.adDebugger(activity);
				}
			}
		});
	}

	
	
	//上报
	protected void consumeProps(final String award, final String behavior, final int num) {
		// Uses the stored Activity only to reach the UI thread; the same guard-then-post pattern
		// is used by the other report methods and by login, share and pay.
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ReportListener reportListener : _iReportConfigs.values()){
						reportListener.consumeProps(award,behavior,num);
				}

			}
		});
	}

	/**
	 * All four values are passed on as strings, unchanged, to every report listener.
	 */
	protected void adRewardUpload(final String award, final String behavior , final String behaviorKey , final String num) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ReportListener reportListener : _iReportConfigs.values()){
					reportListener.adRewardUpload(award,behavior,behaviorKey,num);
				}

			}
		});
	}

	protected void adWatchUpload(String adType , String award) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ReportListener reportListener : _iReportConfigs.values()){
					reportListener.adWatchUpload(adType,award);
				}

			}
		});
	}
	/**
	 * The same callback object is given to every report listener, so it may be answered once per
	 * listener.
	 */
	protected void getPayPalOut(PayPalOutListener listener) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ReportListener reportListener : _iReportConfigs.values()){
					reportListener.getPayPalOut(listener);
				}

			}
		});
	}

	protected void systemSwitch(SystemSwitchListener listener) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ReportListener reportListener : _iReportConfigs.values()){
					reportListener.systemSwitch(listener);
				}

			}
		});
	}

	/**
	 * Called by the foreground and background hooks set up in attachBaseContext, as well as by
	 * anything else in the package that calls it.
	 */
	protected void onlineTime(String action) {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ReportListener reportListener : _iReportConfigs.values()){
					reportListener.onlineTime(action);
				}

			}
		});
	}

	
	//登陆
	public void login(final Activity activity) {
		// The login itself is shown on the passed activity, but the post goes through the stored
		// one, so a null stored Activity drops the call even when the argument is valid.
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(LoginListener loginListener:_iLoginConfigs.values()){
					loginListener.login(activity);
				}
			}
		});
	}
	
	//支付
	protected void pay(final Activity activity, final String productId , final PayType payType,
                       final String price, final MoneyType moneyType, String callBackUrl, String extra) {
		// Each pay listener receives the full request, so keeping more than one pay config sends
		// one purchase to each of them.
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (PayListener payListener:_iPayConfigs.values()){
					payListener.pay(activity,productId,payType,price,moneyType,callBackUrl,extra);
				}
			}
		});
	}




	/**
	 * Unlike pay, this and the next two methods post through the passed activity and need no prior
	 * initActivity.
	 */
	protected void inquire(final Activity activity , final String inapp , final String subs , final InquireLisener inquireLisener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (PayListener payListener:_iPayConfigs.values()){
					payListener.inquire(activity,inapp,subs,inquireLisener);
				}
			}
		});
	}

	protected void subsStatusInquire(final Activity activity , final SubsStatusInquireListener lisener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (PayListener payListener:_iPayConfigs.values()){
					payListener.subsStatusInquire(activity,lisener);
				}
			}
		});
	}

	protected void recoverSubs(final Activity activity , final String productId){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (PayListener payListener:_iPayConfigs.values()){
					payListener.recoverSubs(activity,productId);
				}
			}
		});
	}

	protected void consumeAsyncByCP(final String purchaseToken , final ConsumeAsyncListener listener){
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (PayListener payListener:_iPayConfigs.values()){
					// Always uses the stored Activity, since this call has none of its own.
					payListener.consumeAsyncByCP(mActivity,purchaseToken,listener);
				}
			}
		});
	}

	/**
	 * Runs directly on the calling thread, with no UI-thread post and no stored-Activity check;
	 * Queryorder below does the same.
	 */
	protected void makeOrder(Activity activity ,MakeOrderListener listener){
		for (PayListener payListener:_iPayConfigs.values()){
			payListener.makeOrder(activity,listener);
		}
	}

	public void Queryorder(Activity activity) {
		for(PayListener payListener:_iPayConfigs.values()){
			payListener.queryPurchases(activity);
		}
	}
	
	//分享
	protected void share() {
		if(mActivity == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(LoginListener loginlistener:_iLoginConfigs.values()){
					loginlistener.share();
				}
			}
		});
	}

	/**
	 * Shows an overlay from the app's own splash_dialog layout over the activity's content and
	 * hides it after two seconds.
	 */
	protected void splashScreen(Activity activity) {
		// Looked up by name at run time, so the app must ship a layout with this name whose root
		// is a LinearLayout, or the inflate or the cast fails.
		int id = activity.getResources().getIdentifier("splash_dialog", "layout", activity.getPackageName());
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(id, null);
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		// Display metrics can leave out the navigation bar, so its height is added. Example: 1080
		// by 2160 with a 126 pixel bar gives an overlay 1080 by 2286.
		boolean has = checkDeviceHasNavigationBar(activity);
		if (has) {
			height = height + getNavigationBarHeight(activity);
		}
		activity.addContentView(linearLayout, new LinearLayout.LayoutParams(width, height));

		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// with one, normally the UI thread. The view is set GONE, not removed, and stays in the
		// hierarchy.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				linearLayout.setVisibility(View.GONE);
			}
		}, 2000);
	}

	/**
	 * Static fields shared by all calls; each copy overwrites them with the latest manager and
	 * clip.
	 */
	private static ClipboardManager cm;
	private static ClipData mClipData;
	/**
	 * Puts billNo on the system clipboard as plain text, from the UI thread.
	 */
	protected void copyClipboard(Activity activity, String billNo) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				mClipData = ClipData.newPlainText("", billNo);
				cm.setPrimaryClip(mClipData);
			}
		});
	}

	protected void googleShop(Activity activity) {
		String packageName = UserData.Instance().getPackageName();
		FloggerPlus.d("packageName: " + packageName);
		try {
			// Opens the store page for the package name stored in UserData; setPackage limits the
			// intent to the app with that package.
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.setPackage("com.android.vending");
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(goToMarket);
		} catch (Exception e) {
			// Any failure, such as no app installed to handle the intent, is only logged; the
			// caller is not told.
			FloggerPlus.d("packageName: 跳转失败");
		}
	}

	/**
	 * adjust自定义参数事件
	 * @param eventName：事件名
	 * @param json:自定义参数、支持JSON字符串传入
	 * @param cpUserId：用户标识
	 */
	public void adjustParamsEvent(String eventName , String json , String cpUserId){
		// Each listener call is caught on its own, so one listener throwing does not stop the ones
		// after it; the other statistics methods below have no catch, and an exception there skips
		// the remaining listeners.
		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			try {
				statisticsListener.adjustParamsEvent(eventName,json,cpUserId);
			}catch (Exception e){
				FloggerPlus.i("adjust自定义参数，json格式错误");
			}
		}

	}

	/**
	 * adjust支付收入事件
	 * @param eventName：事件名
	 * @param price：订单金额
	 * @param moneyType:货币类型
	 * @param orderId：订单ID
	 * @param cpUserId：用户标识
	 */
    public void adjustPayEvent(String eventName , String price , MoneyType moneyType , String orderId , String cpUserId){
		// The overload with orderId passes it on; the one without calls the listeners'
		// four-argument variant, and neither adds an order id itself.
		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.adjustPayEvent(eventName,price,moneyType,orderId,cpUserId);
		}
	}

	/**
	 * adjust支付收入事件
	 * @param eventName：事件名
	 * @param price：订单金额
	 * @param moneyType:货币类型
	 * @param cpUserId：用户标识
	 */
    public void adjustPayEvent(String eventName , String price , MoneyType moneyType , String cpUserId){
		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.adjustPayEvent(eventName,price,moneyType,cpUserId);
		}
	}

	/**
	 * 用户属性归因
	 * @param eventName：事件名
	 * @param cpUserId：用户标识
	 */
	public void adjustUserEvent(String eventName , String cpUserId){
		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.adjustUserEvent(eventName,cpUserId);
		}
	}

	/**
	 * 归因
	 * @param eventName：事件名
	 * @param cpUserId：用户标识
	 */
	public void adjustEvent(String eventName , String cpUserId){
		for (StatisticsListener statisticsListener : _iStatisticsConfigs.values()){
			statisticsListener.adjustEvent(eventName,cpUserId);
		}
	}


	//获取虚拟按键的高度
	private int getNavigationBarHeight(Context context) {
		// Reads the framework's own navigation_bar_height dimension, so the value comes from the
		// system resources rather than the app's.
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	//判断是否存在虚拟按键

	private boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources resources = context.getResources();
		// The framework bool gives the default answer; it is read only when found (id above zero),
		// otherwise the default stays false.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = resources.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method method = systemPropertiesClass.getMethod("get", String.class);
			// SystemProperties is reached through reflection; a value of "1" forces the answer to
			// false and "0" forces it to true.
			String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		// Any other property value, or any exception from the reflective lookup, leaves the answer
		// taken from the resource.
		return hasNavigationBar;
	}

}
