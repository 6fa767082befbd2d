/*
 * Keeps each error string it is given in a static list that tests can read; the type argument is
 * dropped.
 */
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.List;

// Test double for Umeng's optional crash module: records the errors that MobclickAgent.reportError hands on.
public class UMCrash {
    /**
     * Static and never cleared here, so entries from earlier tests remain.
     */
    public static final List<String> logs = new ArrayList<>();

    static void generateCustomLog(String error, String type) {
        logs.add(error);
    }
}
