package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.applovin.mediation.MaxAd;
import com.unity3d.player.UnityPlayer;

import app.config.ChannelConfig;
import app.config.FeatureFlags;
import app.config.GameConfig;
import app.config.PurchaseConfig;
import app.sdk.core.session.SessionState;
import app.sdk.core.storage.PreferenceStore;
import app.sdk.core.tracking.AdjustManager;
import app.tracking.AttributionListener;
import app.tracking.RewardCallback;

import java.io.File;

public class AdjustTracker {

    private boolean logEnabled;
    private String logTag;
    private Activity activity;
    private Activity mainActivity;
    private Context context;
    public boolean nonOrganic;
    private boolean enabled;
    public String adid;

    public static void UnitySendMessage(final String fun, final String paramst) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("[Channel]", fun, paramst);
            }
        });
    }

    private void initAdjust() {

        if (!enabled) return;
        
        nonOrganic = PreferenceStore.readFlag("Adjust_isNon_organic");
        
        AdjustManager.getInstance().init(activity, context, ChannelConfig.appToken, false, false, new AttributionListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                adid = attribution.adid;
                log(logTag, "AdjustID_adid: " + adid);
                nonOrganic = nonOrganic || hasOrganicFile();
                if (!nonOrganic) {

                    log(logTag, "Attribution: " + attribution.toString());

                    if (!TextUtils.isEmpty(attribution.network)) {
                        log(logTag, "adjust_onAttributionChanged: " + attribution.network);

                        String network = attribution.network.toLowerCase();

                        if (!TextUtils.isEmpty(network) && !TextUtils.equals(network, "organic")) {
                            markNonOrganic();
                        }
                    }
                } else {
                    markNonOrganic();
                }
                notifyInstallAttributionEnd();
            }
        });

        if (!nonOrganic && GameConfig.active) {
            AdjustManager.getInstance().startVerification(GameConfig.verificationKey, GameConfig.packageName, GameConfig.verificationToken, new RewardCallback() {
                @Override
                public void onSuccess() {
                    markNonOrganic();
                }

                @Override
                public void onFailure() {}
            });
        }
    }

    private void notifyInstallAttributionEnd() {
       UnitySendMessage("OnInstallAttributionEnd", "");
    }

    private boolean hasOrganicFile() {
        String path = activity.getExternalFilesDir("").getAbsolutePath() + "/organic.bytes";
        try {
            File file = new File(path);
            if (file.exists()) {
                Log.i("测试", "有这个文件" + path);
                return true;
            } else {
                Log.i("测试", "没有这个文件" + path);
                return false;
            }
        } catch (Exception e) {
            Log.e("Orvane", "崩溃");
        }
        return false;
    }

    public void trackRevenue(double amountValue, String currency, String orderId) {
        if (!enabled) return;
        
        if (orderId.startsWith("GPA")) {

            AdjustManager.getInstance().trackPurchase(
                ChannelConfig.purchaseEventToken,
                amountValue / 1000000.0,
                currency,
                orderId
                    + System.currentTimeMillis(),
                PurchaseConfig.packageName);
        }
    }

    public void trackPurchase(long price, String currency, String sku, String orderId, String signature, String purchaseToken, long purchaseTime) {
        if (!enabled) return;
        
        if (orderId.startsWith("GPA")) {

            AdjustManager.getInstance().trackSubscription(price, currency, sku, orderId, signature, purchaseToken, purchaseTime);
        }

    }

    public void trackAdRevenue(MaxAd ad) {
        if (!enabled) return;
        
        AdjustManager.getInstance().trackAdRevenue(ad);
    }

    public void trackCustomEvent(String eventName) {
        if (!enabled) return;
        
        AdjustManager.getInstance().trackSimpleEvent(eventName);
    }

    public void start(Activity mainA) {
        if (!enabled) return;
        
        activity = mainA;
        context = mainA;
        mainActivity = mainA;

        initAdjust();
    }

    public void log(String tag, String content) {
        if (logEnabled) {
            Log.d(tag, content);
        }
    }

    public void markNonOrganic() {
        if (!enabled) return;
        
        nonOrganic = true;
        PreferenceStore.writeFlag("Adjust_isNon_organic", true);
        notifyNonOrganic();
    }

    public void notifyNonOrganic() {
        if (!enabled) return;
        
        if (!SessionState.ready) return;
        
        if (SessionState.notified) return;

        if (nonOrganic) {
           UnitySendMessage("OnNoWithTheWind", "");
           SessionState.notified = true;
        }
    }

    public AdjustTracker(){
        logEnabled = FeatureFlags.adjustLogEnabled;
        logTag = "NSDK_Adjust_LOG_TAG";
        enabled = ChannelConfig.enabled;
        nonOrganic = false;
        adid = "";
    }
}
