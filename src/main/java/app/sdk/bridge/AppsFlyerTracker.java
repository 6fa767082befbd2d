package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.unity3d.player.UnityPlayer;

import app.config.FeatureFlags;
import app.config.GameConfig;
import app.config.SdkSettings;
import app.sdk.core.session.SessionState;
import app.sdk.core.storage.PreferenceStore;
import app.sdk.core.tracking.AppsFlyerVerifier;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {

    private boolean logEnabled;
    private String logTag;
    private Activity activity;
    private Activity mainActivity;
    private Context context;
    private Long startTime;
    public boolean nonOrganic;
    private boolean enabled;

    public static void UnitySendMessage(final String fun, final String paramst) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("[Channel]", fun, paramst);
            }
        });
    }

    private void initAppsFlyer() {
        if (!enabled) return;
        
        nonOrganic = PreferenceStore.readFlag("AF_isNon_organic");
        
        final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                if (!nonOrganic) {
                    for (String attrName : conversionData.keySet()) {
                        log(logTag, "attribute: " + attrName + " = " + conversionData.get(attrName));

                        if (attrName.equals("af_status") && conversionData.get(attrName).equals("Non-organic"))
                            markNonOrganic();
                    }
                } else {
                    markNonOrganic();
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                log(logTag, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

                for (String attrName : attributionData.keySet()) {
                    log(logTag, "attribute: " + attrName + " = " + attributionData.get(attrName));

                }

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

                log(logTag, "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(SdkSettings.devKey, conversionListener, activity);
        AppsFlyerLib.getInstance().start(activity, SdkSettings.devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, @NonNull String error) {
            }
        });

        SdkSettings.appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    public String getPassTime() {
        if (!enabled) return "";
        
        return Long.toString(System.currentTimeMillis() * 1000L - startTime);

    }

    public void trackEvent(final String eventName) {
        if (!enabled) return;
        
        AppsFlyerLib.getInstance().logEvent(activity, eventName, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {

                log(logTag, "AF_TrackEvent onSuccess:logEvent:" + eventName);
            }

            @Override
            public void onError(int code, String error) {

                log(logTag, " AF_TrackEvent onError:logEvent:" + eventName + " : " + error);
            }
        });
    }

    public void trackEventWithPassTime(final String eventName) {
        if (!enabled) return;
        
        final String passTime = getPassTime();

        Map<String, Object> hashMap = new HashMap<>();

        hashMap.put("pass_time", passTime);
        AppsFlyerLib.getInstance().logEvent(activity, eventName, hashMap, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {

                log(logTag, "AF_TrackEvent onSuccess:logEvent:" + eventName + " " + "pass_time" + " " + passTime);
            }

            @Override
            public void onError(int code, String error) {

                log(logTag, " AF_TrackEvent onError:logEvent:" + eventName + " " + "pass_time" + " " + passTime + " :" + error);
            }
        });
    }

    public void start(Activity mainA) {
        if (!enabled) return;
        
        startTime = System.currentTimeMillis() * 1000L;
        activity = mainA;
        context = mainA;
        mainActivity = mainA;

        initAppsFlyer();

        if (GameConfig.active) {
            new AppsFlyerVerifier().init(activity);
        }
    }

    public void log(String tag, String content) {
        if (logEnabled) {
            Log.d(tag, content);
        }
    }

    public void markNonOrganic() {
        if (!enabled) return;
        
        nonOrganic = true;

        PreferenceStore.writeFlag("AF_isNon_organic", true);

        reportNonOrganic();
    }

    public void reportNonOrganic() {
        if (!enabled) return;
        
        if (!SessionState.ready) return;

        if (SessionState.notified) return;

        if (nonOrganic) {

            UnitySendMessage("OnNoWithTheWind", "");

            trackEventWithPassTime("af_online_open_paypal");

            SessionState.notified = true;
        }

    }

    public AppsFlyerTracker(){
        logEnabled = FeatureFlags.appsFlyerLogEnabled;
        logTag = "NSDK_AppsFlyer_LOG_TAG";
        enabled = SdkSettings.enabled;
        nonOrganic = false;
    }
}
