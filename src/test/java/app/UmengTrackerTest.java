package app;

import static org.junit.Assert.assertEquals;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.sdk.bridge.GameBridge;

// Umeng keeps the first application that it meets for the whole process: this class runs in a JVM of its own.
// When the app goes to the background, Umeng packs the session's events, and logs them if its log is on.
@RunWith(RobolectricTestRunner.class)
public class UmengTrackerTest {

    @Test
    public void eventsReachUmengAndARepeatedErrorIsReportedOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameBridge bridge = controller.get().bridge;
        UMConfigure.setLogEnabled(true);
        bridge.zygemu3d_onEvent("ev_a");
        bridge.zygemu3d_onEventParam("ev_b", "label");
        bridge.zygemu3d_onEventValue("ev_c", 3);
        bridge.zygemu3d_onProfileSignIn("user-1");
        controller.pause();
        GameBridgeTest.await(() -> GameBridgeTest.logged("MobclickAgent", "{\"id\":\"online_init\"")
            && GameBridgeTest.logged("MobclickAgent", "{\"id\":\"ev_a\"") && GameBridgeTest.logged("MobclickAgent", "\"ev_b\":\"label\"")
            && GameBridgeTest.logged("MobclickAgent", "\"__ct__\":3") && GameBridgeTest.logged("MobclickAgent", "\"puid\":\"user-1\""));
        bridge.zygemu3d_reportError("e1");
        bridge.zygemu3d_reportError("e1");
        bridge.zygemu3d_reportError("e2");
        assertEquals(List.of("e1", "e2"), UMCrash.logs);
    }
}
