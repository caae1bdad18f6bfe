/*
 * Collects one line of text with a title, a live length counter and cancel/OK actions, after
 * callers set limits, text and listeners. initViews attaches a watcher that runs on every edit: it
 * enables OK once the trimmed length reaches minLength, and it turns the counter red outside
 * minLength..maxLength. OK runs checkLength, which calls the positive listener only inside that
 * range and otherwise toasts errorRes. Cancel asks for confirmation when setShowCancelDialog was
 * called and the text has changed from what setEditContentText supplied; otherwise it calls the
 * dismiss listener at once.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.widget.DialogWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dialog_input)
public class InputBottomDialogView extends LinearLayout {
    /**
     * String resource id that checkLength toasts when the trimmed length falls outside the allowed
     * range.
     */
    private int errorRes;
    /**
     * Both bounds default to 0, so until they are set only empty trimmed text counts as in range.
     */
    private int minLength;
    private int maxLength;
    private Context context;
    private boolean showCancelDialog = false;
    /**
     * Text last passed to setEditContentText; cancel compares the trimmed current text against it
     * to decide whether to confirm first.
     */
    private String originalContent;

    public InputBottomDialogView(Context context) {
        super(context);
        this.context = context;
    }

    public InputBottomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public interface BottomDismissListener {
        public void onDismiss();
    }

    public interface PositiveButtonListener {
        public void onClick();
    }

    private BottomDismissListener dismissListener;
    private PositiveButtonListener positiveButtonListener;

    @ViewById
    TextView tvCancel;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvOK;
    @ViewById
    EditText etContent;
    @ViewById
    TextView tvCurrentLength;
    @ViewById
    TextView tvMaxLength;

    @AfterViews
    void initViews() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every check uses the trimmed text, so spaces alone never count; e.g. with minLength
            // 2, "a " trims to length 1 and leaves OK unclickable and grey.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断有无输入内容
                if (etContent.getText().toString().trim().length() >= minLength) {
                    // 可以点击
                    tvOK.setClickable(true);
                    tvOK.setTextColor(getResources().getColor(R.color.common));
                } else {
                    // 无内容不可点击
                    tvOK.setClickable(false);
                    tvOK.setTextColor(getResources().getColor(R.color.text_gray));
                }

                // The counter shows the trimmed length, not the raw character count in the box.
                tvCurrentLength.setText(String.valueOf(etContent.getText().toString().trim().length()));

                // Turns red outside the inclusive range; e.g. with min 2 and max 10, a length of
                // 11 is red while OK stays clickable, because clickability checks only the
                // minimum.
                if (etContent.getText().toString().trim().length() <= maxLength
                        && etContent.getText().toString().trim().length() >= minLength) {
                    tvCurrentLength.setTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    tvCurrentLength.setTextColor(getResources().getColor(R.color.common_red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setBottomDismissListener(BottomDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPositiveButtonListener(PositiveButtonListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Also updates the max label, so this must run after the views are bound.
        tvMaxLength.setText(String.valueOf(maxLength));
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPositiveText(String positiveText) {
        tvOK.setText(positiveText);

    }

    public void setEditContentText(String text, String hint) {
        etContent.setText(text);
        etContent.setHint(hint);
        // Places the cursor at the end; text must be non-null because its length is read.
        etContent.setSelection(text.length());
        originalContent = text;
    }

    public String getEditContent() {
        return etContent.getText().toString().trim();
    }

    public void setShowCancelDialog() {
        this.showCancelDialog = true;
    }

    @Click(R.id.tvCancel)
    void tvCancelOnClick() {
        // Confirmation is needed only when both the flag is set and the trimmed text differs from
        // originalContent; otherwise cancel closes at once.
        if (showCancelDialog && !originalContent.equals(etContent.getText().toString().trim())) {
            showCancelDialog();
        } else {
            dismissListener.onDismiss();
        }
    }

    @Click(R.id.tvOK)
    void TvOKOnClick() {
        // A clickable OK does not mean the text is accepted: checkLength re-checks both bounds.
        checkLength();
    }

    private void showCancelDialog() {
        // Only the choice reported as 1 dismisses; any other choice leaves the input open with its
        // text intact.
        DialogWrapper.confirm(context, R.string.txt_article_back, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // 1: confirm button
                if (which == 1) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    private void checkLength() {
        // Both bounds are inclusive; e.g. min 2 and max 10 accept trimmed lengths 2 through 10.
        if (etContent.getText().toString().trim().length() >= minLength
                && etContent.getText().toString().trim().length() <= maxLength) {
            positiveButtonListener.onClick();
        } else {
            DialogWrapper.toast(context.getString(errorRes));
        }
    }

}
