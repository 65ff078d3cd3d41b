/*
 * Reads three device identifiers: the settings ANDROID_ID, the Wi-Fi MAC address and the telephony
 * device id.
 */
package com.purplebrain.adbuddiz.sdk.display.info;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers as the platform gives them; null where it refuses.
 */
public class DeviceIds {

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getWifiMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (SecurityException e) {
			// Reading it without the needed permission throws SecurityException, which becomes
			// null.
			return null;
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (SecurityException e) {
			// Without the phone-state permission this throws SecurityException, which becomes
			// null.
			return null;
		}
	}
}
