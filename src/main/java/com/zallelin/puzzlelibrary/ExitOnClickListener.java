/*
 * Closes the PurchaseApp when a dialog's neutral button is pressed; any other button value falls
 * through the switch and nothing happens.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {

    final PurchaseApp app;

    ExitOnClickListener(PurchaseApp app) {
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {

            case DialogInterface.BUTTON_NEUTRAL:
                app.finish();
                break;
        }
    }
}
