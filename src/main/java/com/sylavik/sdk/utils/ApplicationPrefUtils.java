/*
 * Stores device identifiers, first-start data, retention flags, server code and user level in the
 * app's default SharedPreferences, with one fixed key per value. Every setter writes through
 * commit, so the write is done on the calling thread before it returns. Each getter reads the same
 * key back, falling back to null, false or 0 when nothing was stored. The class holds no state of
 * its own; all methods are static and take a Context only to reach the preferences.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Provides access to user prefs.
 * 
 */
public class ApplicationPrefUtils {

	private static final String TAG = LogUtils.makeLogTag(ApplicationPrefUtils.class);

	/**
	 * Key names in the preferences file; each setter and getter pair must use the same one.
	 */
	private static final String PREFIX_DEVICE_TYPE = "DEVICE_TYPE";
	
	private static final String PREFIX_UNENCRYPTION_ANDROIDID = "UEANDROIDID";
	
	private static final String PREFIX_ANDROIDID = "ANDROIDID";
	
	private static final String PREFIX_IMEI = "IMEI";
	
	private static final String PREFIX_GOOGLE_ID = "ADID";
	
	private static final String PREFIX_FIRSTSTART = "FIRST_START";
	
	private static final String PREFIX_FIRSTSTART_TIME = "FIRST_START_TIME";
	
	private static final String PREFIX_RETENTION_1 = "RATE1DAY_FLAG";
	
	private static final String PREFIX_RETENTION_3 = "RATE3DAY_FLAG";
	
	private static final String PREFIX_SERVERCODE  = "SERVER_CODE";
	
	private static final String PREFIX_USERLEVEL = "USER_LEVEL";
	
	/**
	 * Every accessor goes through the context's default preferences, so these keys share that file
	 * with any other code using it.
	 */
	private static SharedPreferences getSharedPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Appends the account name to the prefix, e.g. prefix IMEI and account acct1 give IMEIacct1.
	 */
	private static String makeAccountSpecificPrefKey(String accountName,
			String prefix) {
		return prefix + accountName;
	}

	/**
	 * Sets the device type.
	 * 
	 * @param ctx
	 * @param phoneModel
	 */
	public static void setDeviceType(Context ctx,
									 String phoneModel) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		// commit reports whether the write succeeded; the result is not used here.
		sp.edit()
				.putString(PREFIX_DEVICE_TYPE, phoneModel)
				.commit();
	}

	/**
	 * Gets the device type.
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDeviceType(Context ctx) {
		// null means no type was ever stored.
		return getSharedPreferences(ctx).getString(PREFIX_DEVICE_TYPE,
				null);
	}

	public static void setGoogleAdveriseId(Context ctx, String gpid) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_GOOGLE_ID, gpid).commit();
	}
	
	public static String getGoogleAdveriseId(Context ctx) {
		return getSharedPreferences(ctx).getString(PREFIX_GOOGLE_ID,
				null);
	}

	/**
	 * Kept under its own key, apart from the value written by setAndroidId.
	 */
	public static void setUEAndroidId(Context ctx, String ueAndroidId){
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_UNENCRYPTION_ANDROIDID, ueAndroidId).commit();
	}
	
	public static String getUEAndroidId(Context ctx){
		return getSharedPreferences(ctx).getString(PREFIX_UNENCRYPTION_ANDROIDID,
				null);
	}

	public static void setAndroidId(Context ctx, String AndroidId){
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_ANDROIDID, AndroidId).commit();
	}
	
	public static String getAndroidId(Context ctx){
		return getSharedPreferences(ctx).getString(PREFIX_ANDROIDID, null);
	}
	
	public static void setDeviceIMEI(Context ctx, String IMEI){
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_IMEI, IMEI).commit();
	}
	
	public static String getDeviceIMEI(Context ctx){
		return getSharedPreferences(ctx).getString(PREFIX_IMEI, null);
	}
	
	public static void setFirstStartFlag(Context ctx, boolean isFirst){
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putBoolean(PREFIX_FIRSTSTART, isFirst).commit();
	}
	
	/**
	 * Returns false both when never written and when written as false.
	 */
	public static boolean getFirstStartFlag(Context ctx){
		return getSharedPreferences(ctx).getBoolean(PREFIX_FIRSTSTART, false);
	}
	
	public static void setFirstStartTime(Context ctx, String firstRuntime) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_FIRSTSTART_TIME, firstRuntime).commit();
	}

	/**
	 * Returns the string exactly as stored by setFirstStartTime, or null.
	 */
	public static String getFirstStartTime(Context ctx) {
		return getSharedPreferences(ctx).getString(PREFIX_FIRSTSTART_TIME, null);
	}
	
	public static void setRATE1DAY_FLAG(Context ctx, boolean sendFlag){
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putBoolean(PREFIX_RETENTION_1, sendFlag).commit();
	}
	
	/**
	 * Default false, so a flag never set reads the same as one cleared.
	 */
	public static boolean getRATE1DAY_FLAG(Context ctx){
		return getSharedPreferences(ctx).getBoolean(PREFIX_RETENTION_1, false);
	}
	public static void setRATE3DAY_FLAG(Context ctx, boolean sendFlag) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putBoolean(PREFIX_RETENTION_3, sendFlag).commit();
	}
	
	public static boolean getRATE3DAY_FLAG(Context ctx){
		return getSharedPreferences(ctx).getBoolean(PREFIX_RETENTION_3, false);
	}
	
	public static void setServerCode(Context ctx, String serverCode) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_SERVERCODE, serverCode).commit();
	}
	
	public static String getServerCode(Context ctx) {
		return getSharedPreferences(ctx).getString(PREFIX_SERVERCODE, null);
	}
	
	/**
	 * Writes the same key as setServerCode, so getSID and getServerCode read one shared value and
	 * the last write from either wins.
	 */
	public static void setSID(Context ctx, String serverCode) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putString(PREFIX_SERVERCODE, serverCode).commit();
	}
	
	public static String getSID(Context ctx) {
		return getSharedPreferences(ctx).getString(PREFIX_SERVERCODE, null);
	}

	public static void setUserLevel(Context ctx, int userLevel) {
		final SharedPreferences sp = getSharedPreferences(ctx);
		sp.edit().putInt(PREFIX_USERLEVEL, userLevel).commit();
	}
	
	public static int getUserLevel(Context ctx) {
		// 0 when no level was saved.
		return getSharedPreferences(ctx).getInt(PREFIX_USERLEVEL, 0);
	}
}
