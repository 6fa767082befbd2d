package app.sdk.core.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.mediation.MaxAd;

import app.tracking.AttributionListener;
import app.tracking.RewardCallback;

// The app's Adjust session, revenue and events, and the check of the game's Play purchase.
public class AdjustManager {

    private static final AdjustManager instance = new AdjustManager();
    private Context context;

    public static AdjustManager getInstance() {
        return instance;
    }

    public void init(Activity activity, Context context, String appToken, boolean sandbox, boolean suppressLog, AttributionListener listener) {
        this.context = context;
        AdjustConfig config = new AdjustConfig(context, appToken,
            sandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION, suppressLog);
        config.setOnAttributionChangedListener(listener);
        Adjust.onCreate(config);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { if (a == activity) Adjust.onResume(); }
            public void onActivityPaused(Activity a) { if (a == activity) Adjust.onPause(); }
            public void onActivityCreated(Activity a, Bundle state) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    // Success only when Play holds a purchase of product `key` in `packageName` with the purchase token `token`.
    public void startVerification(String key, String packageName, String token, RewardCallback callback) {
        BillingClient client = BillingClient.newBuilder(context).setListener((result, purchases) -> {})
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        client.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    answer(false);
                    return;
                }
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                client.queryPurchasesAsync(params, (queryResult, purchases) -> {
                    boolean found = false;
                    for (Purchase p : purchases) {
                        found |= p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && p.getProducts().contains(key)
                            && packageName.equals(p.getPackageName()) && token.equals(p.getPurchaseToken());
                    }
                    answer(found);
                });
            }

            public void onBillingServiceDisconnected() {
                answer(false);
            }

            private void answer(boolean success) {
                client.endConnection();
                if (success) callback.onSuccess(); else callback.onFailure();
            }
        });
    }

    public void trackPurchase(String eventToken, double revenue, String currency, String orderId, String packageName) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(revenue, currency);
        event.setOrderId(orderId);
        event.addCallbackParameter("package_name", packageName);
        Adjust.trackEvent(event);
    }

    public void trackSubscription(long price, String currency, String sku, String orderId, String signature, String purchaseToken, long purchaseTime) {
        AdjustPlayStoreSubscription subscription = new AdjustPlayStoreSubscription(price, currency, sku, orderId, signature, purchaseToken);
        subscription.setPurchaseTime(purchaseTime);
        Adjust.trackPlayStoreSubscription(subscription);
    }

    public void trackAdRevenue(MaxAd ad) {
        AdjustAdRevenue revenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
        revenue.setRevenue(ad.getRevenue(), "USD");
        revenue.setAdRevenueNetwork(ad.getNetworkName());
        revenue.setAdRevenueUnit(ad.getAdUnitId());
        revenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(revenue);
    }

    public void trackSimpleEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }
}
