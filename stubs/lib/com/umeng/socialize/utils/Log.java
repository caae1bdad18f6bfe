// Stand-in for the Umeng share SDK's Log: android.util.Log output while LOG is on.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;

    public static void i(String tag, String msg) {
        if (LOG) {
            android.util.Log.i(tag, msg);
        }
    }
}
