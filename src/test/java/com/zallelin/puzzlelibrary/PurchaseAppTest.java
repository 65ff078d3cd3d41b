/*
 * Drives PurchaseApp, the premium upgrade screen, under Robolectric, setting up its preferences,
 * connectivity and billing binding per test. Either premium flag in the package-named preferences
 * skips billing entirely. With no network, an error dialog appears whose button closes the screen.
 * With BillingServiceStandIn bound to the billing intent, the upgrade button runs a purchase flow,
 * and its answer decides whether UNLIMITADE and REFRESHCATEGORY get written. Every screen check
 * also expects the main screen visible and the wait screen gone, and the last test checks
 * KeyScrambler on its own.
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.zallelin.billing.KeyScrambler;
import com.zallelin.puzzlelibrary.model.SettingKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAppTest {

	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * Private preferences named after the package, which is where these tests expect PurchaseApp
	 * to read and write its premium flags.
	 */
	private SharedPreferences prefs() {
		return application.getSharedPreferences(application.getPackageName(), 0);
	}

	/**
	 * Maps the billing bind intent, with its package set, to BillingServiceStandIn, so the
	 * screen's bindService connects to it. A test that skips this has no service to bind.
	 */
	private BillingServiceStandIn registerStandIn() {
		BillingServiceStandIn standIn = new BillingServiceStandIn();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), standIn);
		return standIn;
	}

	/**
	 * Idling the main looper after setup runs posted work, such as the billing setup callback or a
	 * dialog, before the test asserts anything.
	 */
	private PurchaseApp open() {
		PurchaseApp app = Robolectric.buildActivity(PurchaseApp.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	/**
	 * text is a string resource id and button is a View visibility constant, such as View.GONE for
	 * a hidden upgrade button.
	 */
	private void assertScreen(PurchaseApp app, int text, int button) {
		assertEquals(app.getString(text), ((TextView) app.findViewById(ViewIds.upgrade_text)).getText().toString());
		assertEquals(button, app.findViewById(ViewIds.upgrade_button).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(ViewIds.screen_main).getVisibility());
		assertEquals(View.GONE, app.findViewById(ViewIds.screen_wait).getVisibility());
	}

	/**
	 * Returns null when no alert dialog has been shown in this test.
	 */
	private String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void eitherPremiumFlagShowsAlreadyPremiumWithoutBilling() {
		// Each flag is set alone after a clear. Either one must show the premium text, leave
		// billingHelper null and raise no dialog.
		for (SettingKey flag : new SettingKey[] { SettingKey.PROMOTIONALUNLIMITADE, SettingKey.UNLIMITADE }) {
			prefs().edit().clear().putBoolean(flag.toString(), true).commit();
			PurchaseApp app = open();
			assertScreen(app, StringResourceIds.isalreadypremium, View.GONE);
			assertNull(app.billingHelper);
		}
		assertNull(dialogMessage());
	}

	@Test
	public void offlineShowsTheErrorDialogWhoseOkClosesTheScreen() {
		ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline, so billing is never
		// created.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PurchaseApp app = open();
		assertNull(app.billingHelper);
		assertEquals(app.getString(StringResourceIds.internetconnectionproblem), dialogMessage());

		// The error dialog's button is the neutral one. Its click, once the looper runs, must
		// finish the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void unpaidPurchaseKeepsPremiumLocked() {
		registerStandIn();
		PurchaseApp app = open();
		assertNull(dialogMessage());
		assertScreen(app, StringResourceIds.purchasepremium, View.VISIBLE);

		// The flow does not grant the item here, so the text, the button, the preferences and the
		// open screen all stay as they were.
		app.findViewById(ViewIds.upgrade_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertScreen(app, StringResourceIds.purchasepremium, View.VISIBLE);
		assertFalse(prefs().contains(SettingKey.UNLIMITADE.toString()));
		assertFalse(app.isFinishing());
	}

	@Test
	public void ownedItemCountsOnlyWhenTheFlowAnswersAlreadyOwned() {
		registerStandIn().own("premium");
		PurchaseApp app = open();
		// The stand-in lists the item unsigned: it does not verify against the key, so it is not owned.
		assertScreen(app, StringResourceIds.purchasepremium, View.VISIBLE);
		assertFalse(prefs().contains(SettingKey.UNLIMITADE.toString()));

		// The flow answers that the item is already owned. The screen then sets both flags and
		// switches to the premium text with the button hidden.
		app.findViewById(ViewIds.upgrade_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs().getBoolean(SettingKey.UNLIMITADE.toString(), false));
		assertTrue(prefs().getBoolean(SettingKey.REFRESHCATEGORY.toString(), false));
		assertScreen(app, StringResourceIds.isalreadypremium, View.GONE);
	}

	@Test
	public void withoutTheServiceSetupFails() {
		// No binding is registered, so the helper is created but its setup fails and the
		// connection problem message is shown without writing UNLIMITADE.
		PurchaseApp app = open();
		assertNotNull(app.billingHelper);
		assertEquals(app.getString(StringResourceIds.internetconnectionproblem), dialogMessage());
		assertFalse(prefs().contains(SettingKey.UNLIMITADE.toString()));
	}

	@Test
	public void scrambledKeyIsPrintableAndDoesNotScrambleBack() {
		String key = "YOUR_PUBLIC_KEY_PART_1YOUR_PUBLIC_KEY_PART_2YOUR_PUBLIC_KEY_PART_3YOUR_PUBLIC_KEY_PART_4";
		String stored = KeyScrambler.scramble(key, ParamIds.i1);
		assertNotEquals(key, stored);
		assertTrue(stored.matches("[!-~]+"));
		assertNotEquals(key, KeyScrambler.scramble(stored, ParamIds.i1));
	}
}
