/*
 * Passes through the build constants for manufacturer, model and primary CPU ABI.
 */
package com.purplebrain.adbuddiz.sdk.display.info;

import android.os.Build;

public class HardwareInfo {

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getCpu() {
		return Build.CPU_ABI;
	}
}
