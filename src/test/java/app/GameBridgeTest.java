package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustInstance;
import com.adjust.sdk.AdjustTestOptions;
import com.adjust.sdk.IActivityHandler;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.internal.AFb1vSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.config.SdkSettings;
import app.sdk.bridge.AdsManager;
import app.sdk.bridge.GameBridge;
import app.sdk.core.session.SessionState;
import app.sdk.core.storage.PreferenceStore;

// The bridge's calls, with the launcher activity joining the parts as the program does.
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    private static final String WIND = "[Channel].OnNoWithTheWind()";
    private Application app;
    private MainActivity activity;
    private GameBridge bridge;

    // The SDKs' singletons live on between tests: Adjust and AppsFlyer start anew, as in a new process.
    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AdjustTestOptions options = new AdjustTestOptions();
        options.teardown = true;
        options.context = app;
        Adjust.setTestOptions(options);
        AppsFlyerLib.getInstance().setDebugLog(true);
        Field appsFlyerStarted = AFb1vSDK.class.getDeclaredField("afInfoLog");
        appsFlyerStarted.setAccessible(true);
        appsFlyerStarted.set(AppsFlyerLib.getInstance(), false);
        start();
    }

    private void start() {
        SessionState.notified = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.bridge;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private long told(String message) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("UnityPlayer").stream().filter(item -> item.msg.equals(message)).count();
    }

    private String adjustPackages() {
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("AdjustIoPackageQueue"))) {
            return ((List<ActivityPackage>) in.readObject()).stream().map(item -> item + "" + item.getParameters()).collect(Collectors.joining(", "));
        } catch (Exception e) {
            return "";
        }
    }

    // Delivers an attribution through the listener that AdjustTracker registered with the Adjust SDK.
    private void attribute(String network) throws Exception {
        Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
        handler.setAccessible(true);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = network;
        attribution.adid = "adid-1";
        ((IActivityHandler) handler.get(Adjust.getDefaultInstance())).getAdjustConfig().onAttributionChangedListener.onAttributionChanged(attribution);
    }

    // A listener that AdsManager registered with the rewarded ad of the AppLovin SDK.
    private Object rewardedListener(String name) throws Exception {
        MaxRewardedAd ad = MaxRewardedAd.getInstance(AdsManager.rewardedUnitId, activity);
        Field impl = MaxRewardedAd.class.getDeclaredField("a");
        impl.setAccessible(true);
        Field listener = com.applovin.impl.mediation.ads.a.class.getDeclaredField(name);
        listener.setAccessible(true);
        return listener.get(impl.get(ad));
    }

    private void convert(String status) {
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", status);
        ((AFb1vSDK) AppsFlyerLib.getInstance()).values.onConversionDataSuccess(data);
    }

    @Test
    public void startJoinsThePartsAndReadsTheDeviceIds() throws Exception {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("device-1", bridge.zygemu3d_aid());
        await(() -> "".equals(bridge.zygemu3d_idfa()));
    }

    @Test
    public void paidAttributionMarksTheInstallNonOrganic() throws Exception {
        bridge.zygemu3d_GameMain();
        attribute("Facebook Installs");
        assertEquals("adid-1", activity.adjust.adid);
        assertTrue(PreferenceStore.readFlag("Adjust_isNon_organic"));
        assertEquals(1, told("[Channel].OnInstallAttributionEnd()"));
        assertEquals(1, told(WIND));
    }

    @Test
    public void organicAttributionStaysOrganicUnlessTheOrganicFileIsThere() throws Exception {
        attribute("Organic");
        assertFalse(activity.adjust.nonOrganic);
        assertFalse(PreferenceStore.readFlag("Adjust_isNon_organic"));
        assertTrue(new File(activity.getExternalFilesDir(""), "organic.bytes").createNewFile());
        attribute("Organic");
        assertTrue(activity.adjust.nonOrganic);
    }

    @Test
    public void failedPurchaseVerificationMarksNothing() throws Exception {
        await(() -> logged("BillingClient", "Billing service disconnected"));
        assertFalse(activity.adjust.nonOrganic);
        assertFalse(PreferenceStore.readFlag("Adjust_isNon_organic"));
    }

    @Test
    public void appsFlyerConversionMarksOnlyNonOrganicStatus() throws Exception {
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), SdkSettings.appsFlyerUid);
        assertTrue(logged("AppsFlyer_6.13.0", "Validate in app called"));
        convert("Organic");
        assertFalse(activity.appsFlyer.nonOrganic);
        convert("Non-organic");
        assertTrue(activity.appsFlyer.nonOrganic);
        assertTrue(PreferenceStore.readFlag("AF_isNon_organic"));
    }

    @Test
    public void gameMainTellsANonOrganicInstallOnce() throws Exception {
        activity.appsFlyer.markNonOrganic();
        activity.adjust.markNonOrganic();
        assertEquals(0, told(WIND));
        bridge.zygemu3d_GameMain();
        bridge.zygemu3d_GameMain();
        assertEquals(1, told(WIND));
        await(() -> logged("AppsFlyer_6.13.0", "sendTrackingWithEvent: af_online_open_paypal"));
    }

    @Test
    public void aFlagStoredInAnEarlierRunIsToldAtGameMain() {
        activity.adjust.markNonOrganic();
        start();
        assertEquals(0, told(WIND));
        bridge.zygemu3d_GameMain();
        assertEquals(1, told(WIND));
    }

    @Test
    public void adjustEventStatTracksAnEvent() throws Exception {
        bridge.zygemu3d_AdjustEventStat("evt001");
        await(() -> adjustPackages().contains("event'evt001'"));
    }

    @Test
    public void revenueOfPlayOrdersAndPaidAdsReachesAdjust() throws Exception {
        activity.adjust.trackRevenue(1990000, "USD", "order-1");
        activity.adjust.trackPurchase(1990000, "USD", "sku", "order-2", "info", "receipt", 0);
        bridge.zygemu3d_AdjustEventStat("mark01");
        await(() -> adjustPackages().contains("mark01"));
        assertFalse(adjustPackages().contains("abc123") || adjustPackages().contains("subscription"));
        activity.adjust.trackRevenue(1990000, "USD", "GPA.1");
        activity.adjust.trackPurchase(1990000, "USD", "sku", "GPA.2", "info", "receipt", 0);
        ((MaxAdRevenueListener) rewardedListener("revenueListener")).onAdRevenuePaid((MaxAd) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {MaxAd.class},
            (proxy, method, args) -> method.getReturnType() == double.class ? 0.02 : "applovin"));
        await(() -> adjustPackages().contains("1.99000 USD, 'abc123'") && adjustPackages().contains("subscription")
            && adjustPackages().contains("ad_revenue"));
        assertTrue(adjustPackages().contains("revenue=1990000,"));
    }

    @Test
    public void appsFlyerEventsAreLogged() throws Exception {
        assertEquals(android.os.Build.MODEL, bridge.zygemu3d_dev_model());
        activity.appsFlyer.trackEvent("af_level_up");
        await(() -> logged("AppsFlyer_6.13.0", "sendTrackingWithEvent: af_online_login")
            && logged("AppsFlyer_6.13.0", "sendTrackingWithEvent: af_level_up"));
    }

    @Test
    public void deviceFactsAnswer() {
        assertEquals("com.mergegem.zygem", bridge.zygemu3d_pg());
        assertEquals("1.0.8", bridge.zygemu3d_ver());
        assertEquals(9, bridge.zygemu3d_ver_code());
        assertEquals(35, bridge.zygemu3d_sdk_int());
        assertEquals("US", bridge.zygemu3d_getCountry());
        assertEquals("en_US", bridge.zygemu3d_lang());
        assertEquals(android.os.Build.MANUFACTURER, bridge.zygemu3d_dev_fac());
        assertEquals("", bridge.zygemu3d_getSimCountry());
        assertEquals("", bridge.zygemu3d_imsi() + bridge.zygemu3d_os_ver());
        assertFalse(bridge.zygemu3d_isProxy() || bridge.zygemu3d_isRoot() || bridge.zygemu3d_isVPN() || bridge.zygemu3d_debug());
    }

    @Test
    public void copyPutsTheValueOnTheClipboardAndToastsOnlyATip() {
        bridge.zygemu3d_copy("code-1", "Copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        bridge.zygemu3d_copy("code-2", "");
        assertEquals("code-2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void toastShowsTheMessage() {
        bridge.zygemu3d_toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerIsShownAtItsPlaceAndHidden() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        bridge.zygemu3d_showBannerAdView(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        bridge.zygemu3d_hideBannerAdView();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialIsNotShownUntilLoaded() {
        bridge.zygemu3d_preLoadInterstitialAd("level");
        assertFalse(bridge.zygemu3d_isPreLoadIntersititialAd("level"));
        bridge.zygemu3d_showInterstitialAd("level");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rewardedVideoIsNotShownUntilLoadedAndItsRewardIsTold() throws Exception {
        bridge.zygemu3d_preLoadVideoAd("coins");
        assertFalse(bridge.zygemu3d_isPreLoadVideoAdSuccess("coins"));
        bridge.zygemu3d_showVideoAd("coins");
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((MaxRewardedAdListener) rewardedListener("adListener")).onUserRewarded(null, null);
        assertEquals(1, told("[Channel].OnVideoAdReward()"));
    }

    @Test
    public void rateRequestsPlayReview() throws Exception {
        bridge.zygemu3d_rate();
        await(() -> logged("PlayCore", "requestInAppReview (com.mergegem.zygem)"));
    }

    @Test
    public void storePageOpensByAViewIntent() {
        bridge.zygemu3d_openAppInGooglePlayByWeb("com.example.game");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().endsWith("?id=com.example.game"));
    }

    @Test
    public void restartStartsTheLauncherAnewAndEndsTheProcess() {
        bridge.zygemu3d_restartApp();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
