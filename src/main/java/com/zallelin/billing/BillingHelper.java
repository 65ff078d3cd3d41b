/*
 * Wraps the in-app billing service binder. startSetup binds the service and keeps it only when
 * billing is supported; queryInventoryAsync, launchPurchaseFlow and dispose then share that
 * service field, so they depend on setup having finished. A purchase is started with a request
 * code and listener that the helper remembers until handleActivityResult sees the matching result,
 * which it checks against the stored public key before reporting.
 */
package com.zallelin.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service, version 3, for in-app items. A purchase counts
 * only when its signature verifies against the public key the helper was given.
 */
public class BillingHelper {

	/**
	 * The response codes this helper reports itself; IabResult.isSuccess compares against OK.
	 */
	static final int OK = 0;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ERROR = 6;

	private final Context context;
	private final String publicKey;

	/**
	 * Null until setup succeeds, and again after disconnection or dispose.
	 */
	private IInAppBillingService service;
	private ServiceConnection connection;

	/**
	 * Kept by launchPurchaseFlow so handleActivityResult can recognise its own result; a null
	 * listener means no flow is pending.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.publicKey = base64PublicKey;
	}

	/**
	 * Binds the service and asks it whether in-app billing is supported; the listener hears the
	 * answer once the service is connected. Without a service, setup fails.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// Starts as unavailable, so a null service interface reports that code.
				int response = BILLING_UNAVAILABLE;
				try {
					if (service != null) {
						response = service.isBillingSupported(3, context.getPackageName(), "inapp");
					}
				} catch (Exception e) {
					// A remote failure or any other exception is reported as ERROR.
					response = ERROR;
				}
				if (response != OK) {
					// The service is dropped on any failure, so later calls treat billing as not
					// set up.
					service = null;
				}
				listener.onSetupFinished(new IabResult(response));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};

		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the intent explicit, so bindService reaches only that
		// package's service.
		intent.setPackage("com.android.vending");
		// A false return means no matching service or a refused bind; the listener then hears
		// BILLING_UNAVAILABLE at once, without onServiceConnected.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new IabResult(BILLING_UNAVAILABLE));
		}
	}

	/**
	 * Asks for the owned items later on the main thread. Without a set-up service the answer is a
	 * failure.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Posting to the main looper runs the query and the listener call on the main thread,
		// after the current message finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int response = BILLING_UNAVAILABLE;
				// Example: one verified purchase of "gold" gives an Inventory of "gold", and none
				// gives the empty string; with several verified purchases the last in the list is
				// kept.
				String sku = "";
				try {
					if (service != null) {
						Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
						response = owned.getInt("RESPONSE_CODE");
						ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// Data and signatures are paired by index, and the loop does not run when
						// the response code is not OK.
						for (int i = 0; response == OK && i < data.size(); i++) {
							if (verify(data.get(i), signatures.get(i))) {
								// Entries whose signature does not verify are skipped and never
								// set the sku.
								sku = new JSONObject(data.get(i)).getString("productId");
							}
						}
					}
				} catch (Exception e) {
					// A missing list or malformed purchase JSON throws inside the loop and ends as
					// ERROR.
					response = ERROR;
				}
				listener.onInventoryChecked(new IabResult(response), new Inventory(sku));
			}
		});
	}

	/**
	 * Asks the service for a buy intent and starts it; the purchase comes back through the
	 * activity's onActivityResult and handleActivityResult. A refused request is answered at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) throws Exception {
		// Uses the service directly, so setup must have succeeded first.
		Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", payload);
		int response = buy.getInt("RESPONSE_CODE");
		if (response != OK) {
			listener.onIabPurchaseFinished(new IabResult(response));
			return;
		}
		PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
		// Stored before the flow starts, since the result can arrive only after this returns.
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		// Flag mask, flag values and extra flags are all zero, so the empty fill-in intent changes
		// nothing.
		activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
	}

	/**
	 * True when the result answers this helper's purchase flow. The purchase succeeds only when
	 * the service says so and its signature verifies.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before reporting, so the same result is not handled twice.
		purchaseListener = null;

		// A missing RESPONSE_CODE extra counts as OK and a null intent as ERROR. Example:
		// RESULT_CANCELED with code OK still becomes ERROR below.
		int response = data == null ? ERROR : data.getIntExtra("RESPONSE_CODE", OK);
		if (response == OK && (resultCode != Activity.RESULT_OK || !verify(
				data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")))) {
			response = ERROR;
		}
		listener.onIabPurchaseFinished(new IabResult(response));
		return true;
	}

	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
		}
		// A second call does nothing more, as the connection is already null.
		connection = null;
		service = null;
	}

	/**
	 * SHA1withRSA over the purchase data, with the X.509 key decoded from base64. A key or
	 * signature that cannot be read does not verify.
	 */
	private boolean verify(String data, String signature) {
		try {
			// The key is decoded and parsed anew for every check.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			// Data is checked as its UTF-8 bytes; a null data or signature throws and so does not
			// verify.
			check.update(data.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
