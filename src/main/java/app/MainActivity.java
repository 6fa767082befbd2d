package app;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import app.sdk.bridge.AdjustTracker;
import app.sdk.bridge.AdsManager;
import app.sdk.bridge.AppsFlyerTracker;
import app.sdk.bridge.GameBridge;
import app.sdk.bridge.ReviewHelper;
import app.sdk.bridge.UmengTracker;

// The launcher activity: creates the trackers, the ads, the review helper and the bridge, and sets them going.
// The game's scripts reach them through UnityPlayer.currentActivity.
public class MainActivity extends UnityPlayerActivity {

    public UmengTracker umeng;
    public AdjustTracker adjust;
    public AppsFlyerTracker appsFlyer;
    public AdsManager ads;
    public ReviewHelper review;
    public GameBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        umeng = new UmengTracker();
        umeng.init(this);
        adjust = new AdjustTracker();
        adjust.start(this);
        appsFlyer = new AppsFlyerTracker();
        appsFlyer.start(this);
        ads = new AdsManager();
        ads.init(this, adjust);
        review = new ReviewHelper();
        review.attach(this, this);
        bridge = new GameBridge();
        bridge.initialize(this, umeng, adjust, appsFlyer, ads, review);
    }
}
