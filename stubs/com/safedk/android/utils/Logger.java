// Stand-in for SafeDK's logger, which no registry serves: it logs the text that it is given.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String text) {
        Log.d("SafeDK", text);
    }
}
