package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import app.sdk.bridge.GameBridge;

// The README's example, not a test: it plays the game's scripts against the launcher activity under Robolectric
// and prints what the bridge answers and what the game is told.
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameBridge bridge = activity.bridge;
        bridge.zygemu3d_GameMain();
        bridge.zygemu3d_onEvent("level_start");
        bridge.zygemu3d_AdjustEventStat("abc123");
        System.out.println("pg: " + bridge.zygemu3d_pg() + ", ver: " + bridge.zygemu3d_ver() + ", model: "
            + bridge.zygemu3d_dev_model() + ", country: " + bridge.zygemu3d_getCountry() + ", lang: " + bridge.zygemu3d_lang());
        bridge.zygemu3d_copy("INVITE-42", "Copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        bridge.zygemu3d_toast("Welcome back");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        bridge.zygemu3d_preLoadVideoAd("coins");
        System.out.println("video ready: " + bridge.zygemu3d_isPreLoadVideoAdSuccess("coins"));
        bridge.zygemu3d_rate();
        bridge.zygemu3d_openAppInGooglePlayByWeb("com.mergegem.zygem");
        System.out.println("opened: " + shadowOf(activity).getNextStartedActivity().getDataString());
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game told: " + ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.toList()));
        System.out.println("non-organic: adjust " + activity.adjust.nonOrganic + ", appsflyer " + activity.appsFlyer.nonOrganic);
    }
}
