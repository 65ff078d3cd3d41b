package com.zallelin.billing;

/**
 * Hides a string from a reader of the preferences file. It is one way: scrambling the output
 * again does not give the input back. The output is printable text.
 */
public class KeyScrambler {

	public static String scramble(String text, int seed) {
		StringBuilder out = new StringBuilder();
		int mix = seed;
		for (int i = 0; i < text.length(); i++) {
			mix = mix * 31 + text.charAt(i);
			out.append((char) ('!' + Math.floorMod(mix, 94)));
		}
		return out.toString();
	}
}
