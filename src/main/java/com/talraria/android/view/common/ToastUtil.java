package com.talraria.android.view.common;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.talraria.android.application.CyvaToApplication_;

/**
 * Short toasts shown with the application context, so callers need no context of their own. Call
 * on the main thread (DialogWrapper posts there first).
 */
public class ToastUtil {

    public static void makeText(String text) {
        Context context = CyvaToApplication_.getInstance().getApplicationContext();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeText(@StringRes int resId) {
        makeText(CyvaToApplication_.getInstance().getString(resId));
    }
}
