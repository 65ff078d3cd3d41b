/*
 * Reacts to the end of billing setup. A failed setup shows the internet connection error dialog,
 * yet the inventory query through the app's billingHelper and shared queryListener starts either
 * way.
 */
package com.zallelin.puzzlelibrary;

import com.zallelin.billing.IabResult;
import com.zallelin.billing.OnIabSetupFinishedListener;

class SetupListener implements OnIabSetupFinishedListener {

    final PurchaseApp app;

    SetupListener(PurchaseApp app) {
        this.app = app;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            app.showErrorDialog(app.context,
                    app.getString(StringResourceIds.error_popup_title),
                    app.getString(StringResourceIds.internetconnectionproblem));
        }

        app.billingHelper.queryInventoryAsync(app.queryListener);
    }
}
