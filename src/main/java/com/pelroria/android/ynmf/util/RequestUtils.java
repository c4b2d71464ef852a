/*
 * Collects device and app details into a string map of common request parameters. getBaseParams
 * calls the other getters, storing each result under one of the REQUEST_* keys. It converts
 * numeric results to strings with "" +, so -1 and 0 arrive as "-1" and "0". The MAC and IMEI
 * values can be null, and HashMap stores those nulls as values. Each getter reads current system
 * state on every call; nothing is cached.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * 请求工具类
 * 
 */
public class RequestUtils {

	public static final String REQUEST_OS = "os";
	public static final String REQUEST_VERSION = "version";
	public static final String REQUEST_DPI = "dpi";
	public static final String REQUEST_MAC = "mac";
	public static final String REQUEST_IMEI = "imei";
	public static final String REQUEST_ISP = "isp";

	public static int getVersionCode(Context context) {
		// -1 stays as the result when the package lookup fails, so callers can tell a failed
		// lookup from a real version code.
		int versionCode = -1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		} catch (Exception e) {

		}
		return versionCode;
	}

	// 获取系统和版本号
	public static String getSysOs() {
		String OS = "Android";
		try {
			// Yields "Android" followed by the release string with no space, so release "9" gives
			// "Android9". If reading the release fails, the plain "Android" default is kept.
			OS = Build.VERSION.RELEASE;
			OS = "Android" + OS;
		} catch (Exception e) {
		}
		return OS;
	}

	/**
	 * @Title: getScreenConfig
	 * @Description: 获取屏幕密度
	 * @param @param context
	 * @param @return
	 * @return int
	 */
	public static int getScreenConfig(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	public static String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * @Title: getIMEI
	 * @Description: 获取设备imei号
	 * @param 上下文
	 * @return IMEI
	 */
	public static String getIMEI(Context context) {
		// Stays null when the telephony lookup throws, for example for lack of permission, because
		// every exception is swallowed here.
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {

		}
		return imei;
	}

	// 用户所用运营商等相关信息
	public static int getSimOperatorInfo(Context context) {
		// 0 means the SIM operator code matched none of the four listed codes or was null. The
		// codes map to 1, 2 or 3, with two codes sharing 1.
		int isp = 0;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")) {
				// 中国移动
				isp = 1;
			} else if (operator.equals("46001")) {
				// 中国联通
				isp = 2;
			} else if (operator.equals("46003")) {
				// 中国电信
				isp = 3;
			}
		}
		return isp;
	}

	/**
	 * @Title: getBaseParams
	 * @Description: 获取统计信息值
	 * @param @param context
	 * @param @return
	 * @return HashMap<String,String>
	 * @throws
	 */
	public static HashMap<String, String> getBaseParams(Context context) {
		// Always contains all six REQUEST_* keys. Each getter is called once per invocation, so
		// every call re-reads the device state.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(REQUEST_OS, getSysOs());
		params.put(REQUEST_VERSION, "" + getVersionCode(context));
		params.put(REQUEST_DPI, "" + getScreenConfig(context));
		params.put(REQUEST_MAC, getLocalMacAddressFromWifiInfo(context));
		params.put(REQUEST_IMEI, getIMEI(context));
		params.put(REQUEST_ISP, "" + getSimOperatorInfo(context));
		return params;
	}
}
