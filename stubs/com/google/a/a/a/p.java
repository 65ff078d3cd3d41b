package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Analytics activity tracker under its obfuscated name. It keeps nothing
 * and sends nothing.
 */
public class p {
	private static final p instance = new p();

	public static p a(Context context) {
		return instance;
	}

	/** Activity started. */
	public void a(Activity activity) {
	}

	/** Activity stopped. */
	public void b(Activity activity) {
	}
}
