/*
 * Modal progress dialog with an optional message, plus static helpers that keep one shared
 * instance. showDialog posts to the main looper, dismisses any earlier instance and shows a new
 * one. hideDialog posts the dismissal through the application's main looper and clears the
 * reference, so a hide posted after a show runs after it. needBlock is set only by
 * showDialogWithBlock and makes back presses ignored by later dialogs until it is set again.
 */
package com.talraria.android.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;

/**
 * 进度dialog
 */
public class LoadingDialog extends Dialog {

    private TextView tvMsg;
    private String msg;


    public LoadingDialog(Context context) {
        this(context, 0);
        // Touches outside do not close it; back still does unless needBlock is set.
        this.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, R.style.loading_dialog);
    }


    public LoadingDialog(Context context, String msg) {
        this(context);
        // the view exists only after onCreate, so the text is applied there
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        if (msg != null) {
            tvMsg.setText(msg);
        }
    }

    public void setMsg(String msg) {
        // tvMsg is assigned only in onCreate, so call this after the dialog has been shown.
        tvMsg.setText(msg);
    }

    /**
     * A single shared instance. Each show dismisses any earlier dialog and replaces the reference,
     * so hideDialog dismisses the most recent dialog.
     */
    private static LoadingDialog loadingDialog;
    private static boolean needBlock = false;

    public static void showDialog(final Context context) {
        // The context must be an Activity; nothing is shown once it is finishing.
        Activity activity = (Activity) context;
        if (null != activity && !activity.isFinishing()) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                }
            });
        }
    }

    public static void showDialog(final Context context, boolean isRefresh) {
        // When isRefresh is true, nothing is shown.
        if (!isRefresh) {
            showDialog(context);
        }
    }

    public static void showDialog(final Activity activity) {
        if (null != activity && !activity.isFinishing()) {
            // The hide is posted before the show runnable, so on the same looper the old dialog is
            // dismissed before the new one is created.
            hideDialog();
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                }
            });
        }
    }

    public static void showDialogWithBlock(Activity activity, boolean b) {
        needBlock = b;
        showDialog(activity);
    }

    public static void hideDialog() {
        new Handler(CyvaToApplication_.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While needBlock is true, back presses leave the dialog open.
        if (!needBlock) {
            super.onBackPressed();
        }
    }
}
