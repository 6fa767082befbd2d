package app.sdk.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import app.config.FeatureFlags;
import app.sdk.core.session.SessionState;

import java.util.Locale;

public class GameBridge {

    private Activity activity;
    private boolean debugMode;
    private Context context;
    private volatile String idfa;
    private String deviceId;
    private Activity unityActivity;
    private UmengTracker analytics;
    private AdjustTracker adjust;
    private AppsFlyerTracker appsFlyer;
    private AdsManager ads;
    private ReviewHelper review;
    private String logTag;

    public static void UnitySendMessage(final String fun, final String paramst) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("[Channel]", fun, paramst);
            }
        });
    }

    private void fetchAdvertisingId() {
        new Thread() {
            public void run() {
                idfa = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    idfa = adInfo.getId();
                } catch (Exception e) {}
            }
        }.start();
    }

    public void initialize(Activity mainA, UmengTracker umengTracker, AdjustTracker adjustTracker, AppsFlyerTracker appsFlyerTracker, AdsManager adsManager, ReviewHelper reviewHelper) {

        activity = mainA;
        context = mainA;
        unityActivity = mainA;

        analytics = umengTracker;
        adjust = adjustTracker;
        appsFlyer = appsFlyerTracker;
        ads = adsManager;
        review = reviewHelper;

        fetchAdvertisingId();

        fetchDeviceId(context);

        SessionState.ready = false;
    }

    public void log(String tag, String content) {
        if (debugMode) {
            Log.d(tag, content);
        }
    }

    public void fetchDeviceId(final Context context) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        return;
                    }
                }

                if (tm.getDeviceId() != null)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        this.deviceId = tm.getImei();
                    } else {

                        this.deviceId = tm.getDeviceId();
                    }
                }
                else
                {

                    this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {}
    }

    public void zygemu3d_AdjustEventStat(String type) {
        log(logTag, "AdjustEventStat: " + type);
        if (adjust != null) adjust.trackCustomEvent(type);
    }

    public void zygemu3d_GameMain() {
        Log.d(logTag, "GameMain");

        SessionState.ready = true;

        appsFlyer.reportNonOrganic();

        adjust.notifyNonOrganic();
    }

    public String zygemu3d_aid() {
        return deviceId;
    }

    public boolean zygemu3d_debug() {

        return false;
    }

    public void zygemu3d_copy(String value, String tip) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText("Label", value);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);

                    if (!TextUtils.isEmpty(tip))
                        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();

                }
                log(logTag, "copy: value:" + value + ",tip:" + tip);
            }
        });

    }

    public String zygemu3d_dev_fac() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) return "";
        manufacturer = manufacturer.replaceAll("[^\\u0000-\\u007F]", " ");
        log(logTag, "dev_fac: " + manufacturer);
        return manufacturer.trim();
    }

    public String zygemu3d_dev_model() {
        appsFlyer.trackEventWithPassTime("af_online_login");
        Log.d("pen_", "pen_");
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) return "";
        model = model.replaceAll("[^\\u0000-\\u007F]", " ");
        log(logTag, "dev_model: " + model);
        return model.trim();
    }

    public String zygemu3d_getCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        log(logTag, "getCountry:" + country);

        return country;
    }

    public String zygemu3d_getSimCountry() {

        String str = "wxm";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                str = tm.getSimCountryIso();
            } catch (Exception e) {
                str = "wxm";
            }
        }
        return str;
    }

    public void zygemu3d_hideBannerAdView() {
        log(logTag, "zygemu3d_hideBannerAdView");
        ads.hideBannerAdView();
    }

    public String zygemu3d_idfa() {

        return idfa;
    }

    public String zygemu3d_imsi() {

        String str = "";
        log(logTag, "imsi: " + str);
        return str;
    }

    public boolean zygemu3d_isPreLoadIntersititialAd(String placementKey) {
        log(logTag, "isPreLoadIntersititialAd placementKey : " + placementKey);

        return ads.isPreLoadInterstitialReady();
    }

    public boolean zygemu3d_isPreLoadVideoAdSuccess(String placementKey) {
        log(logTag, "isPreLoadVideoAdSuccess:" + placementKey);

        return ads.isPreLoadVideoReady();
    }

    public boolean zygemu3d_isProxy() {
        boolean proxy = false;
        log(logTag, "isProxy: " + proxy);
        return proxy;
    }

    public boolean zygemu3d_isRoot() {

        boolean root = false;
        log(logTag, "isRoot: " + root);
        return root;
    }

    public boolean zygemu3d_isVPN() {
        boolean vpn = false;
        log(logTag, "isVPN: " + vpn);
        return vpn;
    }

    public String zygemu3d_lang() {

        String lang = activity.getResources().getConfiguration().locale.toString();
        log(logTag, "lang:" + lang);
        return lang;
    }

    public void zygemu3d_onEvent(String type) {
        analytics.onEvent(type);
    }

    public void zygemu3d_onEventParam(String type, String params) {

        analytics.onEventLabel(type, params);
    }

    public void zygemu3d_onEventValue(String type, int cnt) {
        analytics.onEventValue(type, cnt);
    }

    public void zygemu3d_onProfileSignIn(String idValue) {
        analytics.onProfileSignIn(idValue);
    }

    public void zygemu3d_openAppInGooglePlayByWeb(String appid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    safeStartActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.store.example/store/apps/details?id=" + appid)));
                } catch (Exception e) {}
            }
        });
    }

    public String zygemu3d_os_ver() {

        String str = "";
        log(logTag, "os_ver: " + str);
        return str;
    }

    public String zygemu3d_pg() {

        String str = "com.mergegem.zygem";
        log(logTag, "getPackage: " + str);
        return str;
    }

    public void zygemu3d_preLoadInterstitialAd(String placementKey) {
        log(logTag, "preLoadInterstitialAd placementKey : " + placementKey);

        ads.preLoadInterstitial();
    }

    public void zygemu3d_preLoadVideoAd(String placementKey) {

        log(logTag, "preLoadVideoAd: placementKey" + placementKey);

        ads.preLoadVideo();
    }

    public void zygemu3d_rate() {
        log(logTag, "rate");
        review.requestReview();
    }

    public void zygemu3d_reportError(String message) {
        analytics.reportError(message);
    }

    public void zygemu3d_restartApp() {
        Log.d(logTag, "restartApp: ");
        Intent i = activity.getPackageManager().
            getLaunchIntentForPackage("com.mergegem.zygem");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(activity, i);
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public int zygemu3d_sdk_int() {
        int sdk_int = Build.VERSION.SDK_INT;
        log(logTag, "sdk_int: " + sdk_int);
        return sdk_int;
    }

    public void zygemu3d_showBannerAdView(int bannerLocation) {
        log(logTag, "zygemu3d_showBannerAdView");
        ads.showBannerAdView(bannerLocation);
    }

    public void zygemu3d_showInterstitialAd(String placementKey) {
        log(logTag, "showInterstitialAd placementKey : " + placementKey);

        ads.showInterstitial();
    }

    public void zygemu3d_showVideoAd(String placementKey) {
        log(logTag, "showVideoAd placementKey : " + placementKey);
        ads.showVideo();

    }

    public void zygemu3d_toast(final String message) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public String zygemu3d_ver() {
        String str = "1.0.8";
        log(logTag, "ver: " + str);
        return str;
    }

    public int zygemu3d_ver_code() {
        int code = 9;
        log(logTag, "ver_code: " + code);
        return code;
    }

    // Reports the call to SafeDK, then starts the activity if an intent was given
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public GameBridge() {
        debugMode = FeatureFlags.unityLogEnabled;
        logTag = "NSDK_U3D_Unity_LOG_TAG";
    }
}
