/*
 * Four fixed int ids; samplesize is declared last but its value lies between gridposy and i1.
 */
package com.zallelin.puzzlelibrary;

public final class ParamIds {
	public static final int gridposx = 2131427328;
	public static final int gridposy = 2131427329;
	public static final int i1 = 2131427331;
	public static final int samplesize = 2131427330;
}
