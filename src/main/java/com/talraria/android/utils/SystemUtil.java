package com.talraria.android.utils;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * System checks: MIUI detection, dark status-bar text and a guard against double taps.
 */
public class SystemUtil {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final long DOUBLE_CLICK_INTERVAL = 800;

    private static long lastClickTime;
    private static int lastClickViewId;

    public static boolean isMiUI() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    /**
     * True on MIUI V6 and later ("V6", "V7", ...), where the status bar text can be made dark.
     */
    public static boolean isMiUIV6() {
        String version = getSystemProperty(KEY_MIUI_VERSION_NAME);
        if (TextUtils.isEmpty(version) || !version.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(version.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Makes the status bar text dark, for the light title bars: through MIUI's window extra flag
     * where it exists, otherwise with the Android 6 light-status-bar flag.
     */
    public static void setStatusBarTextColor(Activity activity) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
            return;
        } catch (Exception e) {
            // not MIUI
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * True when the same view was tapped less than 800 ms ago, so the second tap can be ignored.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastClickViewId && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        lastClickViewId = viewId;
        return fast;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
