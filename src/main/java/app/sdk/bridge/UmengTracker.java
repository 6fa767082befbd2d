package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import app.config.FeatureFlags;
import app.config.HashConfig;
import app.config.PurchaseConfig;

public class UmengTracker {

    private Activity activity;
    private Activity mainActivity;
    private Context context;

    private String lastReportedError;

    public UmengTracker(){
        lastReportedError = null;
    }

    public static void UnitySendMessage(final String fun, final String paramst) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("[Channel]", fun, paramst);
            }
        });
    }

    private void initUmeng() {
        
        UMConfigure.setLogEnabled(FeatureFlags.umengLogEnabled);

        UMConfigure.preInit(context, HashConfig.appKey, PurchaseConfig.storePrefix);

        UMConfigure.setProcessEvent(false);

        UMConfigure.init(context, HashConfig.appKey, PurchaseConfig.storePrefix, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        MobclickAgent.onEvent(context, "online_init");
    }

    public void init(Activity mainA) {
        
        activity = mainA;
        context = mainA;
        mainActivity = mainA;

        initUmeng();

    }

    public void onEvent(String type) {

        MobclickAgent.onEvent(context, type);
    }

    public void onEventLabel(String type, String label) {

        MobclickAgent.onEvent(context, type, label);
    }

    public void onEventValue(String type, int cnt) {

        MobclickAgent.onEventValue(context, type, null, cnt);
    }

    public void onProfileSignIn(String idValue) {

        MobclickAgent.onProfileSignIn(PurchaseConfig.storePrefix, idValue);
    }

    public void reportError(String errorMsg) {
        
        if (errorMsg.equals(lastReportedError)) {
            return;
        }

        lastReportedError = errorMsg;
        MobclickAgent.reportError(context, errorMsg);
    }
}
