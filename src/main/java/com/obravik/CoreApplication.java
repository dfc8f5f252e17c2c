/*
 * Keeps one application object that other code reaches through the static instance. At start it
 * opens the settings store, applies the saved theme, sets Remote Config defaults and builds a
 * billing client that is not yet connected. connectToGoogleBilling connects that client, queries
 * the products and sets god mode from the purchases the store already holds. buyProduct opens the
 * store's purchase screen, and its answer arrives in onPurchasesUpdated, which broadcasts it to
 * the screens. isOwnedDonation decides god mode on both paths.
 */
package com.obravik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obravik.app.BaseActivity;
import com.obravik.app.R;
import com.obravik.constance.KEY;
import com.obravik.utils.ThemeHelper;
import com.obravik.utils.TinyDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Holds the app-wide state: the settings store, the billing connection, the donation products and
 * god mode, which is on while the store reports an owned donation.
 */
public class CoreApplication extends Application implements PurchasesUpdatedListener {
    /**
     * Set first in onCreate, so code that runs later, such as AnalyticsUtils, reaches the
     * application without a Context.
     */
    public static CoreApplication instance;

    public TinyDB tinyDB;
    /**
     * Null until a product query returns OK.
     */
    public List<ProductDetails> mProductDetailList;
    private BillingClient billingClient;
    /**
     * Not stored anywhere, so each process starts with it off until billing reports an owned
     * donation.
     */
    private boolean godMode = false;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tinyDB = new TinyDB(this);
        // The stored choice is applied at start, so the theme setting holds after a restart.
        ThemeHelper.INSTANCE.applyTheme(ThemeHelper.INSTANCE.getCurrentTheme());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        // Nothing can be queried or bought until connectToGoogleBilling connects this client, and
        // every purchase result goes to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
    }

    public boolean isGodMode() {
        return godMode;
    }

    /**
     * The callback comes once: true when the store is connected and the owned purchases are known,
     * false when the connection fails.
     */
    public void connectToGoogleBilling(Consumer<Boolean> callback) {
        // An already connected client answers at once without querying again, so god mode and the
        // products keep their earlier values.
        if (billingClient.isReady()) {
            callback.accept(true);
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            // A disconnect can follow a finished setup, and this flag drops every answer after the
            // first.
            private boolean answered = false;

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    answer(false);
                    return;
                }
                // The callback does not wait for this query, so mProductDetailList can still be
                // null when the caller hears true.
                queryProductDetails();
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build();
                billingClient.queryPurchasesAsync(params, (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Reset so that only what the store holds now counts; a failed query keeps
                        // the old value yet still answers true.
                        godMode = false;
                        for (Purchase purchase : purchases) {
                            // For a pending donation followed by a purchased one, false | true
                            // leaves god mode on.
                            godMode |= isOwnedDonation(purchase);
                        }
                    }
                    answer(true);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                answer(false);
            }

            private void answer(boolean ready) {
                if (!answered) {
                    answered = true;
                    callback.accept(ready);
                }
            }
        });
    }

    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : KEY.INSTANCE.getPRODUCTS()) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (result, productDetailsList) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mProductDetailList = productDetailsList;
            }
        });
    }

    public void buyProduct(Activity activity, ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails).build();
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product)).build();
        billingClient.launchBillingFlow(activity, params);
    }

    /**
     * An OK purchase of a donation turns god mode on and is acknowledged; every result is
     * broadcast to the open screens.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // On any other code, or with a null list, only the broadcast below runs.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (isOwnedDonation(purchase)) {
                    godMode = true;
                    // Already acknowledged purchases send no second request, and the result of the
                    // request is not read.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.acknowledgePurchase(params, result -> { });
                    }
                }
            }
        }
        // Sent for every result, OK or not, and it carries the response code.
        Intent intent = new Intent(BaseActivity.INTENT_FILTER_BUY_PRODUCT);
        intent.putExtra(BaseActivity.PURCHASE_RESPONSE_CODE, billingResult.getResponseCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True only for a PURCHASED purchase whose product ids share at least one id with
     * KEY.INSTANCE.getPRODUCTS(). A pending purchase, which enablePendingPurchases lets the store
     * report, does not count.
     */
    private boolean isOwnedDonation(Purchase purchase) {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && !Collections.disjoint(purchase.getProducts(), KEY.INSTANCE.getPRODUCTS());
    }
}
