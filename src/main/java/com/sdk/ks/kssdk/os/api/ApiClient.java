/*
 * Builds and sends the SDK's HTTP requests for init, registration, login, visitor checks, purchase
 * notification and notice logs, and also loads images and stores login sessions. Each request
 * method follows the same steps: it puts business fields and device fields from getCommonsdkParms
 * into a JSONObject, then encrypts it with a key derived from the current second. It then puts
 * ct/ac/p/ts into a map, getUrl or getLogUrl turns the map into a query string, and doRequest
 * POSTs it with up to two attempts. readJsonData reads the reply stream into one string, which
 * runThread hands to the callback; login returns it directly instead. After a login, saveData
 * turns the JSON reply into a Session, copies it into UserData and KSService.mSession, and
 * syncSession writes non-visitor sessions to files and the database on a worker thread.
 */
package com.sdk.ks.kssdk.os.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.kkk.sdk.util.PhoneInfoUtil;
import cn.kkk.sdk.util.StrUtil;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.Api;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.os.db.UserDataBase;
import com.sdk.ks.kssdk.os.entry.Session;
import com.sdk.ks.kssdk.os.entry.User;
import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.os.thread.ThreadManager;
import com.sdk.ks.kssdk.os.util.FileUtil;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.os.util.SpUtils;
import com.sdk.ks.kssdk.os.util.UserFileUtil;
import com.sdk.ks.kssdk.os.util.Utils;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.sdk.ks.kssdk.tools.MD5Provider;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求
 */
public class ApiClient {

	/**
	 * Set once by the constructor; the device lookups, resource access and connectivity checks all
	 * use this context.
	 */
	private Context mContext;
	/**
	 * Lazily created shared instance; the context given on the first getInstance call stays in use
	 * for every later call.
	 */
	private static ApiClient appClient;
	private String fromId;
	private String appID;
	private String gameID;

	/**
	 * 保存已经下载过的图片
	 */
	private Map<String, Bitmap> mapBitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	protected ApiClient(Context _context) {
		mContext = _context;
	}

	/**
	 * Returns the existing instance whenever one exists, so a different context passed later is
	 * ignored.
	 */
	public static ApiClient getInstance(Context context) {
		if (appClient == null) {
			appClient = new ApiClient(context);
		}

		return appClient;
	}

	/**
	 * 初始化接口
	 *
	 * @param fromID       渠道id
	 * @param appID        游戏id
	 * @param gameID
	 * @param apiCallBacks
	 */
	public void init(String fromID, String appID, String gameID,
					 ApiCallBack<BasePostResponse> apiCallBacks) {
		// Kept on the instance; the request builders below read identifiers from UserData rather
		// than from these fields.
		fromId = fromID;
		this.appID = appID;
		this.gameID = gameID;
		// 当返回时间到秒为单位的时间搓
		JSONObject jsonObject = new JSONObject();

		// Unix time in seconds as a decimal string; it is sent in plain as ts and is also the only
		// input to the encryption key.
		String ts = System.currentTimeMillis() / 1000 + "";
		String md5ts = MD5Provider.md5string(ts);
		// The key is built by hashing ts, doubling the hex digest and passing it through
		// StrUtil.getEvenStr, so the key and the ts parameter sent in plain always match.
		String pwds = StrUtil.getEvenStr(md5ts + md5ts);
		// 公共参数部分(主要就是一些设备信息)
		getCommonsdkParms(jsonObject, UserData.Instance().getAppId());
		Logger.d("init params: " + jsonObject.toString());
		// 加密动作
		HashMap<String, String> params = new HashMap<>();
		// init sets only ct and no ac, unlike the other requests.
		params.put("ct", "init");
		params.put("p", Encryption.encrypt(jsonObject.toString(), pwds));
		params.put("ts", ts);
		// Adds versionCode and versionName to the query map itself, so they travel unencrypted
		// next to p and ts.
		getChargeVersion(params);
		String url = getUrl(params);
		Logger.d("init url: " + url);
		// Asynchronous: the callback receives the reply text, or "" when there is no network or
		// the request failed.
		runThread(url, null, apiCallBacks);
	}

	/**
	 * 普通注册
	 *
	 * @param username     用户名
	 * @param password     密码
	 * @param visitorState 是否需要转化为正式用户(1:转化，0：不转化)
	 * @param apiCallBacks
	 */
	public void register(String username, String password, int visitorState,
						 ApiCallBack<BasePostResponse> apiCallBacks) {
		// Delegates with mode 0 and real-name entry off, so only username and password reach the
		// payload; the phone and code arguments are empty strings.
		register(0, username, password, "", "", "", "", false, "", "",
				visitorState, apiCallBacks);
	}

	/**
	 * @param mode             注册模式
	 *                         0: 用户名+密码，其他: 手机号码+验证码
	 * @param username         用户名
	 * @param password         密码
	 * @param phone            手机号码
	 * @param code             验证码
	 * @param code_sign        验证码标识
	 * @param code_timeout     验证码有效时长（秒）
	 * @param real_name_signUp 为true时，注册时需要真实姓名和身份证号。为false时不需要。
	 * @param real_name        真实姓名
	 * @param id_number        身份证号
	 * @param visitorState     是否需要转化为正式用户(1:转化，0：不转化)
	 * @param apiCallBacks
	 */
	public void register(int mode, String username, String password,
						 String phone, String code, String code_sign, String code_timeout,
						 boolean real_name_signUp, String real_name, String id_number,
						 int visitorState, ApiCallBack<BasePostResponse> apiCallBacks) {

		try {
			JSONObject paramJson = new JSONObject();

			String ts = System.currentTimeMillis() / 1000 + "";
			String md5ts = MD5Provider.md5string(ts);
			String pwds = StrUtil.getEvenStr(md5ts + md5ts);

			paramJson.put("mode", mode);
			// Mode 0 sends the username as account; any other mode sends the phone number as
			// account together with the verification code fields.
			if (mode == 0) {
				paramJson.put("account", username);
				paramJson.put("password", password);
			} else {
				paramJson.put("account", phone);
				paramJson.put("code", code);
				paramJson.put("code_sign", code_sign);
				paramJson.put("code_timeout", code_timeout);
			}

			// The real-name fields are added only when the flag is true; otherwise the keys are
			// absent from the payload, not empty.
			if (real_name_signUp) {
				paramJson.put("real_name", real_name);
				paramJson.put("id_number", id_number);
			}

			// Only value 1 adds the visitor flag and the device utma; any other value leaves both
			// keys out.
			if (visitorState == 1) {
				paramJson.put("visitor", visitorState);
				paramJson.put("utma",
						PhoneInfo.getInstance(mContext).utma);
			}

			// 添加根据渠道配置是否显示账号密码登录
			if (KSService.initResult != null) {
				// These three config values come from the init reply held in KSService.initResult;
				// before init has answered, the keys are omitted.
				paramJson.put("phone_login_cfg",
						KSService.initResult.getPhoneLoginCfg());
				paramJson.put("reg_auto_passwd_cfg",
						KSService.initResult.getRegAutoPwdCfg());
				paramJson.put("reg_ui_cfg",
						KSService.initResult.getRegUiCfg());
			}

			// Device and channel fields are added last, so any matching key set earlier would be
			// overwritten by the common values.
			getCommonsdkParms(paramJson, UserData.Instance().getAppId());
			// 日志中不输出密码
			JSONObject logJson = new JSONObject(paramJson.toString());
			// The copy used for logging drops the password, while the encrypted payload still
			// contains it.
			logJson.remove("password");
			Logger.d("register params: " + logJson.toString());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ct", "user");
			params.put("ac", "register");
			// Encryption covers the whole JSON text including the common parameters; the server
			// gets only p and the plain ts.
			params.put("p", Encryption.encrypt(paramJson.toString(), pwds));
			params.put("ts", ts);
			String url = getUrl(params);
			Logger.d("register url: " + url);
			runThread(url, null, apiCallBacks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查该设备之前是否有过试玩
	 *
	 * @param utmaID       设备唯一标识
	 * @param apiCallBacks
	 */
	public void checkVisitorState(String utmaID,
								  ApiCallBack<BasePostResponse> apiCallBacks) {
		try {
			JSONObject paramJson = new JSONObject();

			String ts = System.currentTimeMillis() / 1000 + "";
			String md5ts = MD5Provider.md5string(ts);
			String pwds = StrUtil.getEvenStr(md5ts + md5ts);

			// The device identifier the server uses to look up an earlier trial account for this
			// device.
			paramJson.put("utma", utmaID);

			// 添加根据渠道配置是否显示账号密码登录
			if (KSService.initResult != null) {
				paramJson.put("phone_login_cfg",
						KSService.initResult.getPhoneLoginCfg());
				paramJson.put("reg_auto_passwd_cfg",
						KSService.initResult.getRegAutoPwdCfg());
				paramJson.put("reg_ui_cfg",
						KSService.initResult.getRegUiCfg());
			}

			getCommonsdkParms(paramJson, UserData.Instance().getAppId());
			Logger.d("visitor state check params: " + paramJson.toString());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ct", "user");
			// Reaches the same host and encryption path as register, with the action name as the
			// only difference.
			params.put("ac", "get_visitor_user");
			params.put("p", Encryption.encrypt(paramJson.toString(), pwds));
			params.put("ts", ts);
			String url = getUrl(params);
			Logger.d("visitor state check url: " + url);
			runThread(url, null, apiCallBacks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 账号密码登录
	 *
	 * @param username 用户名
	 * @param password 密码
	 */
	public String login(String username, String password) {
		// Password login shortcut: mode 0 with empty phone and code fields.
		return login(0, username, password, "", "", "", "");
	}

	/**
	 * 登录请求
	 *
	 * @param mode         登录模式
	 *                     0: 用户名+密码，其他: 手机号码+验证码
	 * @param username     用户名
	 * @param password     密码
	 * @param phone        手机号码
	 * @param code         验证码
	 * @param code_sign    验证码标识
	 * @param code_timeout 验证码有效时长（秒）
	 * @return
	 */
	public String login(int mode, String username, String password,
						String phone, String code, String code_sign, String code_timeout) {

		// Runs synchronously, unlike the other requests: it blocks the calling thread for the HTTP
		// exchange, including doRequest's retry sleeps.
		try {
			JSONObject paramJson = new JSONObject();

			String ts = System.currentTimeMillis() / 1000 + "";
			String md5ts = MD5Provider.md5string(ts);
			String pwds = StrUtil.getEvenStr(md5ts + md5ts);

			paramJson.put("mode", mode);
			// Reads the device id through KS.activity, not through mContext, so that activity must
			// already be set.
			paramJson.put("utma", PhoneInfo.getInstance(KS.activity).utma);
			paramJson.put("real_name", "");
			paramJson.put("id_name", "");
			paramJson.put("pos", "");
			// Login always sends visitor as the string "1" plus empty real-name and position
			// fields.
			paramJson.put("visitor", "1");
			if (mode == 0) {
				paramJson.put("account", username);
				paramJson.put("password", password);
			} else {
				paramJson.put("account", phone);
				paramJson.put("code", code);
				paramJson.put("code_sign", code_sign);
				paramJson.put("code_timeout", code_timeout);
			}

			if (KSService.initResult != null) {
				paramJson.put("phone_login_cfg",
						KSService.initResult.getPhoneLoginCfg());
				paramJson.put("reg_auto_passwd_cfg",
						KSService.initResult.getRegAutoPwdCfg());
				paramJson.put("reg_ui_cfg",
						KSService.initResult.getRegUiCfg());
			} else {
				// When init has not answered yet, login still sends the three config keys, as
				// empty strings, unlike register.
				paramJson.put("phone_login_cfg", "");
				paramJson.put("reg_auto_passwd_cfg", "");
				paramJson.put("reg_ui_cfg", "");
			}

			getCommonsdkParms(paramJson, UserData.Instance().getAppId());
			// 日志中不输出密码
			JSONObject logJson = new JSONObject(paramJson.toString());
			logJson.remove("password");
			Logger.d("login params: " + logJson.toString());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ct", "user");
			params.put("ac", "login");
			params.put("p", Encryption.encrypt(paramJson.toString(), pwds));
			params.put("ts", ts);
			String url = getUrl(params);
			FloggerPlus.d("login url: " + url);
			// Returns "" when there is no network, every attempt failed or reading failed; null
			// comes back only from the JSONException path below.
			return readJsonData(doRequest(url, null));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通知后台谷歌支付（支持订阅和内购）
	 *
	 * @param game_id            游戏appID
	 * @param sdk_game_id        游戏gameID
	 * @param channel            渠道
	 * @param package_name       包名
	 * @param product_id         商品id
	 * @param purchase_token     token
	 * @param order_id           订单
	 * @param purchaseSubscriId  购买的id（订阅）
	 * @param isSubscri          购买类型（"subs"为订阅）
	 * @param apiCallBacks
	 */
	public void notifyGoogle(String game_id, String sdk_game_id, String channel,
							 String package_name, String product_id, String purchase_token, String order_id,
							 String purchaseSubscriId, String isSubscri,
							 ApiCallBack<BasePostResponse> apiCallBacks) {
		try {
			JSONObject paramJson = new JSONObject();

			String ts = System.currentTimeMillis() / 1000 + "";
			String md5ts = MD5Provider.md5string(ts);
			String pwds = StrUtil.getEvenStr(md5ts + md5ts);

			paramJson.put("game_id", game_id);
			paramJson.put("sdk_game_id", sdk_game_id);
			paramJson.put("channel", channel);
			paramJson.put("package_name", package_name);
			paramJson.put("product_id", product_id);
			paramJson.put("purchase_token", purchase_token);
			paramJson.put("order_id", order_id);
			// A purchase type of exactly "subs" adds subscriptionId and chooses the subscriptions
			// action; any other value takes the in-app purchase path.
			if(isSubscri.equals("subs")){
				// 订阅需要传入purchaseid
				paramJson.put("subscriptionId", purchaseSubscriId);
			}
			if (KSService.initResult != null) {
				paramJson.put("phone_login_cfg",
						KSService.initResult.getPhoneLoginCfg());
				paramJson.put("reg_auto_passwd_cfg",
						KSService.initResult.getRegAutoPwdCfg());
				paramJson.put("reg_ui_cfg",
						KSService.initResult.getRegUiCfg());
			}

			getCommonsdkParms(paramJson, UserData.Instance().getGameID());
			Logger.d("notify Google check params: " + paramJson.toString());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ct", "notify");
			// The same test picks ac, so the payload and the endpoint always agree on the purchase
			// type.
			if(isSubscri.equals("subs")){
				params.put("ac", "subscriptions");
				Logger.d("走订阅接口！");
			}else{
				params.put("ac", "google");
				Logger.d("走订阅内购！");
			}
			params.put("p", Encryption.encrypt(paramJson.toString(), pwds));
			params.put("ts", ts);
			String url = getUrl(params);
			Logger.d("visitor up check url: " + url);
			// Asynchronous; the callback receives "" on failure, as with the other runThread
			// calls.
			runThread(url, null, apiCallBacks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络请求设置图片
	 *
	 * @param _url       图片地址
	 * @param _imageView 要放入图片的的控件
	 */
	public void getNetBitmap(String _url, final ImageView _imageView) {
		final String url = _url;
		// An empty or null URL does nothing at all, and the view keeps its current image.
		if (!TextUtils.isEmpty(_url)) {
			// A Handler made without a Looper binds to the calling thread's Looper, so this method
			// must be called from a thread that has one, such as the UI thread, where
			// setImageBitmap has to run.
			final Handler bitHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// what 1 means freshly downloaded, with the bitmap inside the Bundle; what 2
					// means a cache hit, and the handler reads the bitmap back from mapBitmaps by
					// URL.
					if (msg.what == 1) {
						String url = msg.getData().getString("url");
						Bitmap bmp = msg.getData().getParcelable("bitmap");
						((ImageView) msg.obj).setImageBitmap(bmp);
					} else if (msg.what == 2) {
						String url = msg.getData().getString("url");
						ImageView myImageView = (ImageView) msg.obj;
						if (mapBitmaps.containsKey(url)) {
							myImageView.setImageBitmap(mapBitmaps.get(url));
						}
					}

				}
			};

			// The download and the cache lookup run off the calling thread; only the view update
			// goes back through bitHandler.
			ThreadManager.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					// 下载图片...
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("url", url);
					Bitmap bm = null;
					// 使用已缓存的图片
					if (mapBitmaps != null && mapBitmaps.containsKey(url)) {
						// A cache hit skips the network entirely.
						bm = mapBitmaps.get(url);
						msg.what = 2;
					}
					// 加载网络图片
					if (bm == null) {
						// The synchronous overload below returns either the downloaded bitmap or
						// the local fallback image, and that result is cached under the URL either
						// way.
						bm = getNetBitmap(url);
						msg.what = 1;
						data.putParcelable("bitmap", bm);
						mapBitmaps.put(url, bm);
					}

					// No message is sent when no bitmap was obtained, so the view keeps its
					// previous image.
					if (bm != null) {
						msg.setData(data);
						msg.obj = _imageView;
						bitHandler.sendMessage(msg);
					}
				}
			});
		}
	}

	// 从网络上获取图片
	public Bitmap getNetBitmap(String url) {
		Bitmap _bitmap = null;
		// A new client is built for each call, and it is null when there is no active network.
		HttpClient httpClient = getHttpClient(mContext);
		HttpGet httpGet = new HttpGet(url);
		// Up to two attempts with no pause between them; a non-200 status or an I/O error moves on
		// to the next attempt.
		for (int i = 0; i < 2; i++) {
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int responseCode = httpResponse.getStatusLine().getStatusCode();
				Logger.d("status == " + responseCode);
				// Only a 200 response is decoded; decodeStream gives null for data that is not an
				// image, and that null is returned as is.
				if (responseCode == HttpStatus.SC_OK) {
					InputStream inputStream = httpResponse.getEntity()
							.getContent();
					_bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					return _bitmap;
				}
			} catch (ClientProtocolException e) {
				Logger.d(e.getMessage());
			} catch (IOException e) {
				Logger.d(e.getMessage());
			}
		}

		// 如果网络上获取的图片为null, 则使用本地默认的猫猫图片
		if (_bitmap == null) {
			// After both attempts fail, a drawable is looked up by name in this app's package; an
			// identifier of 0 makes getDrawable throw.
			Drawable drawable = mContext.getResources()
					.getDrawable(
							mContext.getResources().getIdentifier(
									"welrivel_nodata_cat", "drawable",
									mContext.getPackageName()));
			_bitmap = drawableToBitamp(drawable);
		}
		return _bitmap;
	}

	/**
	 * Drawable转Bitmap
	 *
	 * @param drawable
	 * @return
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		// The cast assumes a bitmap-backed drawable; any other Drawable type throws
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * 把公共参数放入json
	 *
	 * @param map
	 */
	public void getCommonsdkParms(JSONObject map, String gameid) {
		try {
			// 渠道号、游戏id
			map.put("from_id", UserData.Instance().getPackageID());
			// game_id and app_id both carry UserData's app id, and real_game_id carries its game
			// id.
			map.put("game_id", UserData.Instance().getAppId());
			map.put("real_game_id", UserData.Instance().getGameID());
			map.put("app_id", UserData.Instance().getAppId());

			map.put("imei", getRealParm("imei"));
			map.put("mac", getRealParm("mac"));
			map.put("android_id", UserData.Instance().getAndroid_id());
			map.put("device", getRealParm("device"));
			map.put("screen", getRealParm("screen"));
			map.put("model", getRealParm("model"));
			// platform and version are fixed values sent with every request.
			map.put("platform", "2");
			map.put("system", PhoneInfoUtil.getPhoneSystem());
			map.put("system_language", LanguageUtils.getLanguage(mContext));
			map.put("net", PhoneInfoUtil.getNet(mContext));
			map.put("operator", PhoneInfoUtil.getOper(mContext));
			map.put("location", PhoneInfoUtil.getLocation(mContext));
			map.put("game_version", ManifestUtil.getVersionName(mContext));

			map.put("version", "1.0.1");
			Logger.d("渠道访问参数 >>> %s :" + Arrays.toString(new Object[]{map}));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送公告日志
	 *
	 * @param type     日志类型
	 * @param noticeId 公告id
	 * @param userId   用户id
	 */
	public void sendNoticeLog(int type, String noticeId, int userId) {
		try {
			JSONObject paramJson = new JSONObject();

			String ts = System.currentTimeMillis() / 1000 + "";
			String md5ts = MD5Provider.md5string(ts);
			String pwds = StrUtil.getEvenStr(md5ts + md5ts);

			Logger.d("send notice log request", "sendLog");
			// userId is sent as a number, noticeId as text and type as a number in the encrypted
			// JSON.
			paramJson.put("user_id", userId);
			paramJson.put("notice_id", noticeId);
			paramJson.put("type", type);

			getCommonsdkParms(paramJson, UserData.Instance().getAppId());
			Logger.d("send notice log params: " + paramJson.toString(), "sendLog");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ct", "log");
			params.put("ac", "notice_log");
			params.put("p", Encryption.encrypt(paramJson.toString(), pwds));
			params.put("ts", ts);
			// Notice logs go to the separate log host, built the same way as getUrl.
			String logUrl = getLogUrl(params);
			Logger.d("send notice log url: " + logUrl, "sendLog");
			// A null callback makes this fire-and-forget: the reply is read and then dropped.
			runThread(logUrl, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取真实的参数
	 *
	 * @param key
	 * @return
	 */
	private String getRealParm(String key) {
		String value = "";
		// For device, a value kept in the utma file comes first and bypasses the preference cache.
		if (key.equals("device")) {
			value = FileUtil.getUtmaInfo(mContext);
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		// Any earlier value cached in secure preferences is reused, so the device lookups below
		// normally run only once per key.
		value = SpUtils.getSecureStringValue(mContext, key);
		if (!TextUtils.isEmpty(value)) {
			return value;
		}

		// An unrecognised key leaves value as "", and that empty string is stored; since the cache
		// check skips empty values, the lookup is tried again on the next call.
		if (key.equals("imei")) {
			value = PhoneInfoUtil.getImeiCode(mContext);
		} else if (key.equals("mac")) {
			value = PhoneInfoUtil.getMacAddress(mContext);
		} else if (key.equals("device")) {
			value = PhoneInfoUtil.getDeviceCode(mContext);
			// A newly derived device code is also written to the utma file so that later calls
			// find it in the first branch.
			FileUtil.saveUtmaInfo(mContext, value);
		} else if (key.equals("screen")) {
			value = PhoneInfoUtil.getDisplay(mContext);
		} else if (key.equals("model")) {
			value = PhoneInfoUtil.getPhoneType();
			// Models longer than 20 characters are cut to their first 20: a 25-character name like
			// "ABCDEFGHIJKLMNOPQRSTUVWXY" becomes "ABCDEFGHIJKLMNOPQRST".
			if (value != null && value.length() > 20) {
				value = value.substring(0, 20);
			}
		}
		// Whatever was found, empty or not, is cached under the key.
		SpUtils.setSecureStringValue(mContext, key, value);
		return value;
	}

	/**
	 * 更新配置
	 *
	 * @param map
	 */
	private void getChargeVersion(HashMap<String, String> map) {
		// When the charge widget package is missing, the fixed defaults versionCode 1 and
		// versionName 1.0 are sent.
		if (!Utils.isPackageInstalled(mContext,
				"cn.welrivel.charge.widget")) {
			map.put("versionCode", "1");
			map.put("versionName", "1.0");
		} else {
			String[] versionInfo = Utils.getNameCode(mContext,
					"cn.welrivel.charge.widget");
			// A null result or an empty name also falls back to the defaults.
			if (versionInfo == null || TextUtils.isEmpty(versionInfo[0])) {
				map.put("versionCode", "1");
				map.put("versionName", "1.0");
			} else {
				// Index 0 holds the version name and index 1 holds the version code.
				map.put("versionName", versionInfo[0]);
				map.put("versionCode", versionInfo[1]);
			}
		}
	}

	/**
	 * 获取地址串
	 *
	 * @param map
	 * @return
	 */
	protected String getUrl(HashMap<String, String> map) {
		// 初始化访问后台域名
		String baseUrl = Api.url("https://hw-api.gamesdk.example/");
		// Keys follow HashMap iteration order, which is unspecified, so parameter order in the URL
		// may vary; the first pair gets "?" and each later pair gets "&".
		if (map != null) {
			StringBuffer sb = null;
			for (String key : map.keySet()) {
				String value = map.get(key);
				// Null or empty values become "" so the pair is still written, as in "key=".
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			// Values are appended as they are, without URL encoding.
			baseUrl = baseUrl + sb.toString();
		}
		Logger.d("渠道访问：%s"+ Arrays.toString(new Object[]{baseUrl}));
		return baseUrl;
	}

	/**
	 * 在线程中阻塞请求
	 *
	 * @param url
	 * @param data
	 * @param callBack
	 */
	public void runThread(final String url, final String data,
						  final ApiCallBack<BasePostResponse> callBack) {
		// With no network, the callback runs at once on the caller's thread with "", and nothing
		// is queued.
		if (!isNetworkConnected(mContext)) {
			if (callBack != null) {
				callBack.onFinish("");
			}
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The network request, its retry sleeps and the reading all happen inside the
				// Runnable given to ThreadManager, and the callback is invoked from there.
				String response = readJsonData(doRequest(url, data));
				FloggerPlus.i("runThread=========：%s", response);
				// Normalises the reply so that callers never see null.
				if (TextUtils.isEmpty(response) || response == null) {
					response = "";
				}
				// A null callback, as used by sendNoticeLog, just discards the reply.
				if (callBack != null) {
					callBack.onFinish(response);
				}
			}
		});
	}

	/**
	 * 判断网络是否打开
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Connecting counts as connected, so a request may still be sent while the link is coming
		// up.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, and the answer is false.
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * 得到数据
	 *
	 * @param in
	 * @return
	 */
	protected String readJsonData(InputStream in) {
		// A null stream, which doRequest returns on every failure, reads as "".
		if (null == in) {
			return "";
		}
		StringBuilder readData = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String content;
		try {
			// Lines are joined without separators, so a multi-line reply becomes one string with
			// its line breaks removed.
			while ((content = reader.readLine()) != null) {
				readData.append(content);
			}
			content = readData.toString();
			Logger.d("readJsonData======" + content);
		} catch (Exception e) {
			// Any read error gives "", and the finally block still closes both the reader and the
			// stream.
			return "";
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// in cannot be null here because the method returned at the start on null; closing it
			// again after the reader has closed it is harmless.
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the whole body as one string.
		return content;
	}

	/**
	 * 访问
	 *
	 * @param actionUrl
	 * @param data
	 * @return 返回获取String的一个流（若返回为空，则–>判断是否有网络）
	 */
	protected InputStream doRequest(String actionUrl, String data) {
		// Fails fast with null when there is no network, without building a client.
		if (!isNetworkConnected(mContext)) {
			Logger.d("没有网络!");
			return null;
		}

		HttpClient httpClient = getHttpClient(mContext);
		// getHttpClient returns null when no active network exists at this moment.
		if (httpClient == null) {
			return null;
		}
		HttpPost httpPost = new HttpPost(actionUrl);
		// Every request is a POST with a text/html content type; all the calls in this class pass
		// null data, so the body is empty and everything travels in the URL.
		httpPost.setHeader("content-type", "text/html");
		if (data != null) {
			try {
				httpPost.setEntity(new ByteArrayEntity(data.getBytes()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Two attempts; a 200 returns the entity stream at once, and readJsonData is expected to
		// read and close it.
		for (int i = 0; i < 2; i++) {
			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int responseCode = httpResponse.getStatusLine().getStatusCode();
				Log.d("naf_sdk", "status == " + responseCode);
				// Any other status is treated as a failure and retried.
				if (responseCode == HttpStatus.SC_OK) {
					return httpResponse.getEntity().getContent();
				}
			} catch (ClientProtocolException e) {
				Log.d("naf_sdk", e.getMessage());
			} catch (IOException e) {
				Log.d("naf_sdk", e.getMessage());
			}

			// The 2-second pause follows every failed attempt, including the last, so a call that
			// fails twice adds about 4 seconds before returning null.
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				Log.e("naf_sdk", e.toString());
			}
		}
		// null signals that both attempts failed.
		return null;
	}

	/**
	 * 服务
	 *
	 * @param ctx
	 * @return
	 */
	private static HttpClient getHttpClient(Context ctx) {
		// A null type means there is no active network; returning before isCmwapType matters
		// because that method reads the active NetworkInfo without a null check.
		final String type = getNetworkTypeName(ctx);
		if (null == type) {
			return null;
		}
		HttpClient httpClient;
		// For the cmwap, 3gwap and uniwap access points, requests go through a fixed HTTP proxy
		// with 15-second timeouts, a 100 KB socket buffer and redirects turned on.
		if (isCmwapType(ctx)) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			HttpConnectionParams.setSocketBufferSize(params, 100 * 1024);
			HttpClientParams.setRedirecting(params, true);
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			httpClient = new DefaultHttpClient(params);
		} else {
			// Every other network uses a default client with 10-second connect and read timeouts.
			httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter("http.connection.timeout", 10000);
			params.setParameter("http.socket.timeout", 10000);
		}

		return httpClient;
	}

	/**
	 * 获取日志地址串
	 *
	 * @param map
	 * @return
	 */
	protected String getLogUrl(HashMap<String, String> map) {
		// 初始化日志访问域名
		String baseUrl = Api.url("https://hw-log.gamesdk.example/");
		// Same query building as getUrl, against the log base URL, and without logging the result.
		if (map != null) {
			StringBuffer sb = null;
			for (String key : map.keySet()) {
				String value = map.get(key);
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			baseUrl = baseUrl + sb.toString();
		}
		return baseUrl;
	}

	/**
	 * Returns null without an active network; otherwise the extra info, such as an access point
	 * name, or the type name when the extra info is empty.
	 */
	public static String getNetworkTypeName(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (null == activeNetInfo) {
			return null;
		}
		// On mobile data this is usually the access point name that isCmwapType compares against.
		String extra = activeNetInfo.getExtraInfo();
		if (null == extra || extra.length() <= 0) {
			return activeNetInfo.getTypeName();
		}
		return extra;
	}

	/**
	 * Case-insensitive match of the active network's extra info against three access point names;
	 * null extra info gives false.
	 */
	private static boolean isCmwapType(Context ctx) {
		final boolean bFlag;
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Assumes an active network exists; getHttpClient checks that first.
		String type = activeNetInfo.getExtraInfo();
		if (null == type) {
			bFlag = false;
		} else if ("cmwap".equalsIgnoreCase(type)
				|| "3gwap".equalsIgnoreCase(type)
				|| "uniwap".equalsIgnoreCase(type)) {
			bFlag = true;
		} else {
			bFlag = false;
		}
		return bFlag;
	}

	/**
	 * A null reply does nothing; otherwise the reply's fields are copied into a new Session and
	 * into the UserData singleton.
	 */
	public void saveData(int mode, String jsonStr) {
		if (jsonStr != null) {
			// mode selects only the auto-login flag below; every other field comes from the parsed
			// reply.
			User sdkUser = User.parseJson(jsonStr);
			Session session = new Session();
			session.mobile = sdkUser.getPhone();
			session.sessionId = sdkUser.getUid();
			session.sign = sdkUser.getSign();
			session.timestamp = sdkUser.getTimestamp();
			session.oldId = sdkUser.getOld_uid();
			session.userName = sdkUser.getName();
			session.password = sdkUser.getPassword();
			session.chargeLimit = sdkUser.getChargeLimit();
			session.realNameStatus = sdkUser.getRealNameStatus();
			session.loginRealNameCfg = sdkUser.getLoginRealNameCfg();
			session.chargeLimitViewCfg = sdkUser.getChargeLimitViewCfg();
			session.gmUrl = sdkUser.getGmUrl();
			session.age = sdkUser.getAge();
			session.userId = sdkUser.getUser_id();
			UserData.Instance().setOldId(sdkUser.getOld_uid());
			UserData.Instance().setUserId(sdkUser.getUser_id());
			UserData.Instance().setPassword(sdkUser.getPassword());
			UserData.Instance().setAccount(sdkUser.getName());
			UserData.Instance().setAge(sdkUser.getAge());
			UserData.Instance().setSign(sdkUser.getSign());
			UserData.Instance().setTime(sdkUser.getTimestamp());

			// Only mode 6 marks the session as an automatic login; other modes keep the Session
			// default.
			if (mode == 6) {
				/*
				 * 数据库标识是自动登录的
				 */
				session.autoLogin = 1;
			}
			// The session becomes current before the visitor check, so visitor sessions are active
			// in memory even though they are not saved.
			KSService.mSession = session;
			// 试玩用户不同步到本地
			session.visitorState = sdkUser.getVisitor();
			Logger.d(session.visitorState + "" + "");
			// Visitor value 1 stops here, so trial accounts are never written to files or the
			// database.
			if (session.visitorState == 1) {
				return;
			}

			// Persists the session asynchronously; callers return before it is saved.
			syncSession(session);
		}
	}

	/**
	 * 更新登录到数据库
	 *
	 * @param session 登录后的返回信息实体类
	 */
	public void syncSession(final Session session) {
		// The file writes and the database update run off the calling thread, in that order.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserDataBase userDatabase = UserDataBase
						.getInstance(mContext);
				// 保存数据到应用私有目录
				saveUserDataSdkcard(session);
				// The database row is updated after the files are written.
				userDatabase.update(session);
			}
		});
	}

	/**
	 * Writes only when external storage reports mounted; otherwise nothing is written to a file
	 * and only the database update runs.
	 */
	private void saveUserDataSdkcard(Session session) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// Both files live in the app's internal files directory, and the same UserInfo with
			// name, password and phone goes into each.
			String path = mContext.getFilesDir()
					+ File.separator + "welrivel_user_info.properties";
			UserInfo info = new UserInfo(session.userName, session.password);
			info.setPhone(session.mobile);
			UserFileUtil.getInstance(path).saveUser(info, mContext);
			Logger.d(path);

			// A second copy of the same user record goes to another file name in the same
			// directory.
			String filePath = mContext.getFilesDir()
					+ File.separator + "USER.DAT";

			Logger.d(filePath);
			UserFileUtil.getInstance(filePath).saveUser(info, mContext);
		}
	}
}
