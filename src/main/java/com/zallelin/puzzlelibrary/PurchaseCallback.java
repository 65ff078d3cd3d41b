/*
 * Ends a purchase flow on a PurchaseApp. A successful purchase, or response 7, unlocks premium and
 * refreshes the UI, and in every case the wait screen is hidden.
 */
package com.zallelin.puzzlelibrary;

import com.zallelin.billing.IabResult;
import com.zallelin.billing.OnIabPurchaseFinishedListener;

class PurchaseCallback implements OnIabPurchaseFinishedListener {

    final PurchaseApp app;

    PurchaseCallback(PurchaseApp app) {
        this.app = app;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result) {
        // 7: item already owned
        if (result.isSuccess() || result.getResponse() == 7) {
            app.unlockPremium();
            app.refreshUi();
        }
        app.showWaitScreen(false);
    }
}
