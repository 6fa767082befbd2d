package app.sdk.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

// Flags that survive a restart, kept in the app's SharedPreferences.
public class PreferenceStore {

    private static SharedPreferences preferences() {
        return UnityPlayer.currentActivity.getSharedPreferences("app_flags", Context.MODE_PRIVATE);
    }

    public static boolean readFlag(String name) {
        return preferences().getBoolean(name, false);
    }

    public static void writeFlag(String name, boolean value) {
        preferences().edit().putBoolean(name, value).apply();
    }
}
