/*
 * Handles the result of an inventory query for a PurchaseApp. Premium is unlocked either when the
 * query failed with response 7 or when the returned inventory reports the SKU "premium", and then
 * the UI is refreshed and the wait screen hidden. If that sequence throws, the inner catch runs
 * the very same steps once more. Only when the second attempt also throws does the outer catch
 * show the Google Play connection error dialog.
 */
package com.zallelin.puzzlelibrary;

import com.zallelin.billing.IabResult;
import com.zallelin.billing.Inventory;
import com.zallelin.billing.QueryInventoryFinishedListener;

class InventoryListener implements QueryInventoryFinishedListener {

    final PurchaseApp app;

    InventoryListener(PurchaseApp app) {
        this.app = app;
    }

    @Override
    public void onInventoryChecked(IabResult result, Inventory inventory) {
        try {
            try {
                if (result.isFailure()) {
                    // 7: item already owned
                    if (result.getResponse() == 7) {
                        app.unlockPremium();
                    }
                } else {
                    // The inventory is only read on the success branch, so a failed result never
                    // touches it.
                    if (inventory.getSku().equals("premium")) {
                        app.unlockPremium();
                    }
                }

                app.refreshUi();
                app.showWaitScreen(false);
            } catch (Exception e) {
                if (result.isFailure()) {
                    if (result.getResponse() == 7) {
                        app.unlockPremium();
                    }
                } else {
                    if (inventory.getSku().equals("premium")) {
                        app.unlockPremium();
                    }
                }

                app.refreshUi();
                app.showWaitScreen(false);
            }
        } catch (Exception e) {
            app.showErrorDialog(app.context, app.getString(StringResourceIds.error_popup_title), app.getString(StringResourceIds.googleplayconnectionproblem));
        }
    }
}
