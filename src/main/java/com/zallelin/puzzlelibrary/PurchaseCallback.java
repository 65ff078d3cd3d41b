package com.zallelin.puzzlelibrary;

import com.zallelin.billing.OnIabPurchaseFinishedListener;

class PurchaseCallback implements OnIabPurchaseFinishedListener {

    final PurchaseApp app;

    PurchaseCallback(PurchaseApp app) {
        this.app = app;
    }
}
