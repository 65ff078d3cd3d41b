/*
 * Screen for buying the premium upgrade. onCreate opens the shared preferences. If either
 * unlimited flag is already true, it only shows the premium status. Otherwise it checks
 * connectivity, scrambles the stored LILI value into the billing public key, and starts
 * asynchronous BillingHelper setup. The upgrade button launches a purchase flow whose result comes
 * back through onActivityResult to billingHelper and then to unblockListener. unlockPremium
 * records the purchase in the preferences; refreshUi redraws from them.
 */
package com.zallelin.puzzlelibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallelin.billing.BillingHelper;
import com.zallelin.billing.KeyScrambler;
import com.zallelin.billing.OnIabPurchaseFinishedListener;
import com.zallelin.billing.QueryInventoryFinishedListener;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.util.PackageNameHelper;

public class PurchaseApp extends Activity {

	BillingHelper billingHelper;
	Context context;

	/**
	 * Static and replaced in each onCreate; isPremium and unlockPremium need it opened first.
	 */
	private static SharedPreferences prefs;

	boolean premium = false;
	boolean fullyUnlocked = false;

	private String prefsName;

	/**
	 * Preferences that mark premium set both flags; the upgrade button is hidden while premium is
	 * true, and the prompt text is picked from the two flags.
	 */
	final void refreshUi() { // render all UI
		if (isPremium()) {
			premium = true;
			fullyUnlocked = true;
		}
		findViewById(ViewIds.upgrade_button).setVisibility(
				premium ? View.GONE : View.VISIBLE);

		TextView prompt = (TextView) findViewById(ViewIds.upgrade_text);
		if (premium) {
			if (fullyUnlocked) {
				prompt.setText(StringResourceIds.isalreadypremium);
			} else {
				prompt.setText(StringResourceIds.ispremium);
			}
		} else {
			prompt.setText(StringResourceIds.purchasepremium);
		}

	}

	/**
	 * True when either the promotional or the purchased flag is stored as true; a missing key
	 * counts as false.
	 */
	private Boolean isPremium() {
		return (prefs.contains(SettingKey.PROMOTIONALUNLIMITADE.toString()) && prefs
				.getBoolean(SettingKey.PROMOTIONALUNLIMITADE.toString(), false))
				|| (prefs.contains(SettingKey.UNLIMITADE.toString()) && prefs.getBoolean(
						SettingKey.UNLIMITADE.toString(), false));
	}

	// User clicked the button "Purchase Premium"
	public void onUnblockButtonClicked(View view) {
		showWaitScreen(true);

		try {
			// Buys product "premium" with request code 1302. If billingHelper was never created
			// (premium already, or no connection in onCreate), both attempts throw and the
			// connection error dialog appears.
			billingHelper
					.launchPurchaseFlow(this,
							"premium",
							1302,
							unblockListener,
							"");
		} catch (Exception e) {
			// Retry once before reporting a connection problem.
			try {
				billingHelper
				.launchPurchaseFlow(this,
						"premium",
						1302,
						unblockListener,
						"");
			} catch (Exception e1) {
				showErrorDialog(context, getString(StringResourceIds.error_popup_title),
						getString(StringResourceIds.googleplayconnectionproblem));
			}
		}
	}

	/**
	 * Both listeners keep a reference to this activity so their callbacks can act on it.
	 */
	OnIabPurchaseFinishedListener unblockListener = new PurchaseCallback(this);

	QueryInventoryFinishedListener queryListener = new InventoryListener(this);

	/**
	 * Sets UNLIMITADE, which isPremium reads on later checks, and raises REFRESHCATEGORY. It does
	 * not redraw the screen itself.
	 */
	final void unlockPremium() {
		premium = true;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SettingKey.REFRESHCATEGORY.toString(), true);
		editor.putBoolean(SettingKey.UNLIMITADE.toString(), true);
		editor.commit();
	}

	public void showErrorDialog(Context context, String title,
			String errorText) {
		// The dialog's single neutral button runs ExitOnClickListener with this activity.
		ExitOnClickListener exitListener = new ExitOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(errorText).setNeutralButton(StringResourceIds.ok,
				exitListener).show();
	}

	/**
	 * Exactly one of the main and wait screens is visible after each call.
	 */
	void showWaitScreen(boolean showWait) {
		findViewById(ViewIds.screen_main).setVisibility(
				showWait ? View.GONE : View.VISIBLE);
		findViewById(ViewIds.screen_wait).setVisibility(
				showWait ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets billingHelper consume the purchase result for request 1302.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCloseButtonClicked(View unused) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(LayoutIds.activity_purchase);

		ActionBar actionBar = getActionBar();

		actionBar.setTitle(StringResourceIds.app_name);
		actionBar
				.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		// Same package-named file that TStartup fills with defaults.
		prefsName = PackageNameHelper.getPackageName(this.getApplicationContext());
		prefs = getSharedPreferences(prefsName, 0);

		if (isPremium()) {
			refreshUi();
		} else {

			ConnectionChecker cm = new ConnectionChecker(getApplicationContext());
			Boolean isInternetPresent = cm.isConnected();

			// Without a connection only the error dialog is shown, and billingHelper stays null.
			if (!isInternetPresent) {
				showErrorDialog(context, getString(StringResourceIds.error_popup_title),
						getString(StringResourceIds.internetconnectionproblem));
			} else {

				// An absent LILI key is scrambled as an empty string.
				String base64EncodedPublicKey = KeyScrambler.scramble(prefs.getString(
						SettingKey.LILI.toString(), ""), ParamIds.i1);

			// Draws the purchase prompt before setup finishes.
			refreshUi();
			try {
				billingHelper = new BillingHelper(
						this,
						base64EncodedPublicKey
				);

				// Setup is asynchronous; the listener is called once it completes.
				billingHelper.startSetup(new SetupListener(this));
			} catch (Exception e) {
				showErrorDialog(context, getString(StringResourceIds.error_popup_title),
						getString(StringResourceIds.googleplayconnectionproblem));
			}

		    }
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// billingHelper is null when setup was never attempted; clearing it afterwards stops later
		// use of a disposed helper.
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	}

}
