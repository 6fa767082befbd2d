package app.sdk.bridge;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

// Banner, interstitial and rewarded video through AppLovin MAX; every paid ad goes to Adjust.
public class AdsManager implements MaxRewardedAdListener, MaxAdRevenueListener {

    // Placeholders: the AppLovin SDK key and the ad unit ids.
    public static String sdkKey = "PLACEHOLDER_APPLOVIN_SDK_KEY";
    public static String interstitialUnitId = "0000000000000001";
    public static String rewardedUnitId = "0000000000000002";
    public static String bannerUnitId = "0000000000000003";

    private Activity activity;
    private AdjustTracker adjust;
    private MaxInterstitialAd interstitial;
    private MaxRewardedAd rewarded;
    private MaxAdView banner;

    public void init(Activity activity, AdjustTracker adjust) {
        this.activity = activity;
        this.adjust = adjust;
        interstitial = new MaxInterstitialAd(interstitialUnitId, activity);
        interstitial.setListener(this);
        interstitial.setRevenueListener(this);
        rewarded = MaxRewardedAd.getInstance(rewardedUnitId, activity);
        rewarded.setListener(this);
        rewarded.setRevenueListener(this);
        banner = new MaxAdView(bannerUnitId, activity);
        banner.setRevenueListener(this);
        banner.setVisibility(View.GONE);
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        activity.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        AppLovinSdk.getInstance(activity).initialize(AppLovinSdkInitializationConfiguration.builder(sdkKey, activity)
            .setMediationProvider(AppLovinMediationProvider.MAX).build(), configuration -> banner.loadAd());
    }

    // location 0 places the banner at the top, any other at the bottom.
    public void showBannerAdView(int location) {
        activity.runOnUiThread(() -> {
            ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity = location == 0 ? Gravity.TOP : Gravity.BOTTOM;
            banner.requestLayout();
            banner.setVisibility(View.VISIBLE);
            banner.startAutoRefresh();
        });
    }

    public void hideBannerAdView() {
        activity.runOnUiThread(() -> {
            banner.setVisibility(View.GONE);
            banner.stopAutoRefresh();
        });
    }

    public void preLoadInterstitial() {
        interstitial.loadAd();
    }

    public boolean isPreLoadInterstitialReady() {
        return interstitial.isReady();
    }

    public void showInterstitial() {
        if (interstitial.isReady()) interstitial.showAd(activity);
    }

    public void preLoadVideo() {
        rewarded.loadAd();
    }

    public boolean isPreLoadVideoReady() {
        return rewarded.isReady();
    }

    public void showVideo() {
        if (rewarded.isReady()) rewarded.showAd(activity);
    }

    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        GameBridge.UnitySendMessage("OnVideoAdReward", "");
    }

    public void onAdRevenuePaid(MaxAd ad) {
        adjust.trackAdRevenue(ad);
    }

    public void onAdLoaded(MaxAd ad) {}

    public void onAdDisplayed(MaxAd ad) {}

    public void onAdHidden(MaxAd ad) {}

    public void onAdClicked(MaxAd ad) {}

    public void onAdLoadFailed(String adUnitId, MaxError error) {}

    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
}
