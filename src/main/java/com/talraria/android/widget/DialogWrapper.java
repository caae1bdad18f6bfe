/*
 * Static helpers that build and immediately show dialogs and toasts. The alert and confirm
 * overloads resolve string-resource ids with context.getString and pass everything to one full
 * alert method and one full confirm method. Those methods substitute default texts
 * (R.string.alert_title, R.string.OK, R.string.txt_cancel) where callers pass none. Results reach
 * callers through small callback interfaces. Confirm and the custom input dialogs report 1 for the
 * positive or submit action and 0 for the negative or cancel one, and the boolean callbacks decide
 * whether a submit closes the dialog. The toast helpers post to the main looper, so they can be
 * called from any thread.
 */
package com.talraria.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.view.common.ToastUtil;

import java.util.ArrayList;

public class DialogWrapper {

    /**
     * What the argument means depends on the caller. confirm passes 1 for the positive button and
     * 0 for the negative one, while alert forwards the which value the dialog itself reports.
     */
    public interface OnClickListener {
        public void onClick(int which);
    }

    /**
     * Full alert: the single button sits in the negative slot, so the listener gets the dialog's
     * own which value rather than confirm's 1/0 convention. The dialog is not cancelable, so back
     * and outside taps do nothing, and the button is the only way to close it and reach the
     * listener. Empty button text falls back to R.string.OK.
     */
    public static void alert(Context context, String title, String content, String buttonText, final OnClickListener clickListener) {
        new AlertDialogWrapper.Builder(context).setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(StringUtil.isEmpty(buttonText) ? context.getString(R.string.OK) : buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before notifying, so it goes away whether or not a
                        // listener was supplied.
                        dialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(which);
                        }
                    }
                })
                .show();
    }

    /**
     * Passes null button text so that the empty check in the full overload selects R.string.OK.
     */
    public static void alert(Context context, @StringRes int title, @StringRes int content, final OnClickListener clickListener) {
        alert(context, context.getString(title), context.getString(content), null, clickListener);
    }

    public static void alert(Context context, @StringRes int title, @StringRes int content, @StringRes int buttonText, final OnClickListener clickListener) {
        alert(context, context.getString(title), context.getString(content), context.getString(buttonText), clickListener);
    }

    public static void alert(Context context, @StringRes int title, @StringRes int content) {
        alert(context, context.getString(title), context.getString(content), null, null);
    }

    public static void alert(Context context, @StringRes int title, @StringRes int content, @StringRes int buttonText) {
        alert(context, context.getString(title), context.getString(content), context.getString(buttonText), null);
    }

    /**
     * The content-only variants supply R.string.alert_title as the title.
     */
    public static void alert(Context context, @StringRes int content) {
        alert(context, context.getString(R.string.alert_title), context.getString(content), null, null);
    }

    public static void alert(Context context, String content) {
        alert(context, context.getString(R.string.alert_title), content, null, null);
    }

    public static void alert(Context context, @StringRes int content, final OnClickListener clickListener) {
        alert(context, context.getString(R.string.alert_title), context.getString(content), null, clickListener);
    }

    /**
     * Full confirm: rightButtonText becomes the positive action and leftButtonText the negative
     * one. They default to R.string.OK and R.string.txt_cancel when empty. The dialog is not
     * cancelable, so the user must pick one of the two buttons, and its colours are read from app
     * resources on every call.
     */
    public static void confirm(Context context, String title, String content, String rightButtonText, String leftButtonText, final OnClickListener clickListener) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .cancelable(false)
                .contentColor(context.getResources().getColor(R.color.text_gray))
                .titleColor(context.getResources().getColor(R.color.text_black))
                .backgroundColor(context.getResources().getColor(R.color.common_white))
                .positiveText(StringUtil.isEmpty(rightButtonText) ? context.getString(R.string.OK) : rightButtonText)
                .negativeText(StringUtil.isEmpty(leftButtonText) ? context.getString(R.string.txt_cancel) : leftButtonText)
                .positiveColor(context.getResources().getColor(R.color.common))
                .negativeColor(context.getResources().getColor(R.color.text_light_gray))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Positive always reports 1; the DialogAction received is not forwarded.
                        if (clickListener != null) clickListener.onClick(1);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Negative always reports 0.
                        if (clickListener != null) clickListener.onClick(0);
                    }
                })
                .show();
    }

    /**
     * Both button texts are null, so the default texts apply.
     */
    public static void confirm(Context context, @StringRes int title, @StringRes int content, final OnClickListener clickListener) {
        confirm(context, context.getString(title), context.getString(content), null, null, clickListener);
    }

    public static void confirm(Context context, @StringRes int title, @StringRes int content, @StringRes int rightButtonText, @StringRes int leftButtonText, final OnClickListener clickListener) {
        confirm(context, context.getString(title), context.getString(content), context.getString(rightButtonText), context.getString(leftButtonText), clickListener);
    }

    public static void confirm(Context context, @StringRes int title, @StringRes int content) {
        confirm(context, context.getString(title), context.getString(content), null, null, null);
    }

    public static void confirm(Context context, @StringRes int title, @StringRes int content, @StringRes int rightButtonText, @StringRes int leftButtonText) {
        confirm(context, context.getString(title), context.getString(content), context.getString(rightButtonText), context.getString(leftButtonText), null);
    }

    public static void confirm(Context context, @StringRes int content) {
        confirm(context, context.getString(R.string.alert_title), context.getString(content), null, null, null);
    }

    public static void confirm(Context context, @StringRes int content, final OnClickListener clickListener) {
        confirm(context, context.getString(R.string.alert_title), context.getString(content), null, null, clickListener);
    }

    public static void confirm(Context context, String content, final OnClickListener clickListener) {
        confirm(context, context.getString(R.string.alert_title), content, null, null, clickListener);
    }

    /**
     * The context is used only for its main looper. Posting means the toast shows on the main
     * thread after any messages already queued there, even when called from the main thread
     * itself.
     */
    public static void toast(final Context context, @StringRes final int content) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(content);
            }
        });

    }

    /**
     * Same as the context variant, but the main looper comes from the application's context, so no
     * caller context is needed.
     */
    public static void toast(@StringRes final int content) {
        Handler handler = new Handler(CyvaToApplication_.getInstance().getApplicationContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(content);
            }
        });

    }

    public static void toast(final Context context, final String content) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(content);
            }
        });
    }

    /**
     * Resolves the application context and delegates, so this string toast is posted the same way
     * as the other variants.
     */
    public static void toast(String content) {
        Context context = CyvaToApplication_.getInstance().getApplicationContext();
        toast(context, content);
    }

    /**
     * Shows a plain list where a tap on item i calls onClickListeners.get(i) with the tapped row
     * view. The listener list needs at least as many entries as titles. For example, titles {A, B}
     * with one listener throws IndexOutOfBoundsException when B is tapped.
     */
    public static void multiSelect(Context context, String[] titles, final ArrayList<View.OnClickListener> onClickListeners) {
        new MaterialDialog.Builder(context)
                .items(titles)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        onClickListeners.get(which).onClick(view);
                    }
                })
                .show();
    }

    /**
     * Single-line text input with word capitalisation, prefilled with content and showing hint;
     * empty input is allowed. The caller gets the text only through the MaterialDialog passed to
     * callback when the positive button is pressed.
     */
    public static void inputDialog(Context context,String title,String content,String hint,MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                        | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .positiveText(R.string.OK)
                .negativeText(R.string.cancel)
                .alwaysCallInputCallback()
                .onPositive(callback
                )
                .input(hint, content, true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }

                }).show();
    }

    /**
     * Shows a custom view without wrapping it in a scroll view and attaches no buttons or
     * callbacks. It returns the dialog so the caller can dismiss it.
     */
    public static MaterialDialog inputDialog(Context context,String title, View contentRes) {

        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(contentRes, false).show();

        return materialDialog;
    }

    /**
     * On submit, the return value decides whether the dialog closes: true closes it and false
     * keeps it open, for example after a failed validation. The value returned on cancel is
     * ignored.
     */
    public interface CustomerCallBack {

        public boolean callBack(int which);
    }

    /**
     * Same contract, but the callback also gets the current text of the input field.
     */
    public interface CustomerCallBackWithText {

        public boolean callBack(int which, String text);
    }

    /**
     * submitBtn and cancelBtn are view ids looked up inside contentView, and an id that is not
     * found leaves that button without a handler. customerCallBack must be non-null whenever
     * either button exists.
     */
    public static void inputDialog(Context context, View contentView, int submitBtn, int cancelBtn, final CustomerCallBack customerCallBack) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .customView(contentView, false).show();

        Button btnPositive = (Button) contentView.findViewById(submitBtn);
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submit reports 1 and closes only if the callback returns true.
                    if (customerCallBack.callBack(1)) {
                        materialDialog.cancel();
                    }
                }
            });
        }

        Button btnNegative = (Button) contentView.findViewById(cancelBtn);
        if (btnNegative != null) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel reports 0 and always closes, whatever the callback returns.
                    customerCallBack.callBack(0);
                    materialDialog.cancel();
                }
            });
        }
    }

    /**
     * Builds the dialog from R.layout.dialog_simple_input, which must contain tvTitle, etText,
     * btnSubmit and btnCancel. Both buttons read etText at click time, so the callback gets what
     * the user has typed so far. Submit closes only on true, while cancel always closes.
     */
    public static void inputDialog(Context context,String title,String hintText ,String mSubmitText,String mCancelText, final CustomerCallBackWithText customerCallBack) {

        // Inflated with a null parent because the dialog supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_simple_input, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final EditText etText = (EditText) view.findViewById(R.id.etText);
        tvTitle.setText(title);
        etText.setHint(hintText);
        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .customView(view, false).show();

        Button btnPositive = (Button) view.findViewById(R.id.btnSubmit);
        btnPositive.setText(mSubmitText);
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customerCallBack.callBack(1, etText.getText().toString())) {
                        materialDialog.cancel();
                    }
                }
            });
        }

        Button btnNegative = (Button) view.findViewById(R.id.btnCancel);
        btnNegative.setText(mCancelText);
        if (btnNegative != null) {
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customerCallBack.callBack(0, etText.getText().toString());
                    materialDialog.cancel();
                }
            });
        }
    }
}
