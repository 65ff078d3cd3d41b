/*
 * Converts text to and from Base64 of its UTF-8 bytes without line breaks, so decode(encode(s))
 * gives s back.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The stored config's text form: its UTF-8 bytes in Base64.
 */
public class StringCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		// Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
		return new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
	}
}
