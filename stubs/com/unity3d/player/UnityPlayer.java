// Stand-in for the Unity engine's player, which no registry serves: it holds the current activity and logs
// each message that the game's scripts would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Unity calls the named method on that GameObject instead of logging.
     */
    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + text + ")");
    }
}
