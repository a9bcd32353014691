/*
 * Groups static helpers that read device, locale and package details, format the current time,
 * hash strings, show toasts and look up the advertising ID. Most lookups catch their own
 * exceptions and fall back to an empty string or "0" instead of throwing. Callers therefore get a
 * value even without a permission or an optional library. getTime and getMd5Str together feed the
 * login token built in WebViewActivity.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.sylavik.sdk.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class  CommonUtil {

	public static String getTime(){
		// Milliseconds since the epoch as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}
	/**
	 * 文件名  其中需带后缀，例如test.txt 打开assets文件
	 *@param fileName
	 */
	public static String getpublishPlatformFromAssets(String fileName, Context context) {
		String result = "";
		try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			// Every line is scanned and the last one containing publishChannel wins; its value is
			// the trimmed text after the first =, e.g. publishChannel = abc gives abc. A matching
			// line without = is returned whole, trimmed, since indexOf gives -1. A missing asset
			// or no match leaves the empty string.
			while ((line = bufReader.readLine()) != null) {
				Log.d("getFromAssets", "line:" + line);
				if (line.contains("publishChannel")) {
					result = line.substring(line.indexOf("=") + 1).trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean checkPermission(Context context,
			String permission) {
		// Checks the grant held by the calling process or by this app.
		int result = context.checkCallingOrSelfPermission(permission);
		return result == PackageManager.PERMISSION_GRANTED;
	}
	/**
	 * 获得DEVICEID
	 *@return String
	 */
	public static String getDeviceId(Context mContext) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing phone permission, is swallowed and leaves the empty
			// string.
			imei = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
	}
	/**
	 * 获取PackageName
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取VersionCode
	 */
	public static String getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Falls back to "0" when the package can't be found.
			return String.valueOf(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(0);
	}

	/**
	 * 获取系统语言
	 * 
	 * @return String
	 */
	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取系统国家
	 * 
	 * @return String
	 */
	public static String getSystemCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * 获取OSVersion
	 */
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取getDevicePlate
	 */
	public static String getDevicePlate() {
		return "android";
	}

	/**
	 * 获取DEVICETYPE
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * 获得androidID
	 * 
	 * @return String
	 */
	public static String getAndroidID(Context mContext) {
		String android_id = "";

		try {

			// Returns whatever Settings gives, which may be null; only an exception leaves the
			// empty string.
			android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		} catch (Exception e) {

			System.out.println("--------------getAndroidID--------Exception------" + e.getMessage());

		}
		return android_id;
	}

	/**
	 * 获得imei
	 *@return String
	 */
	
	public static String  getIMEI(Context mContext ){
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Same lookup and fallback as getDeviceId.
			imei = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return imei;
		
	}

	/**
	 * 获取MD5编码的字符串
	 * @param str
	 */
	public static String getMd5Str(String str) {
		return MD5Util.getMd5(str);
	}

	/**
	 * 显示Toast
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

	}
	/**
	 * Get game code
	 * @param context
	 * @return
	 */
	public static String getGameCode(Context context){
		return context.getResources().getString(R.string.GameCode);
	}
	
	/**
	 * 用来获取GoogleAdvertising ID
	 *@param context
	 *@return String
	 */
	public static String getGoogleAdvertisingId(Context context) {
		try {
			// Class.forName throws when Play services is not on the classpath; that lands in the
			// catch and yields the empty string.
			Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			if (clientClass != null) {
				Class<?> apiClass = Class.forName("com.sylavik.sdk.utils.GoogleAdvertisingApi");
				Method method = apiClass.getDeclaredMethod("getPlayAdId", Context.class);
				// getPlayAdId is looked up and invoked by reflection with the Context; any failure
				// in lookup or call also returns the empty string.
				return (String) method.invoke(apiClass, context);
			}
		} catch (Exception e) {
			System.out.println("google-play-services_lib not available");
		}
		return "";
	}
}
