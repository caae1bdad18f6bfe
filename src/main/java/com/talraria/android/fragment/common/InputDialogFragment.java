/*
 * Bottom-anchored, full-width input dialog whose behaviour depends on the DialogType passed in its
 * arguments. initViews picks the title, button texts, length limits, error message and event id
 * for that type. A TextWatcher then keeps the character counter and the OK button's state in step
 * with the trimmed text. Pressing OK either length-checks the text or, for SendEmail, matches it
 * against an email pattern. On success it posts an EventBusType carrying the event id and trimmed
 * text on the default EventBus. Cancel may ask for confirmation before dismissing.
 */
package com.talraria.android.fragment.common;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.model.EventBusType;
import com.talraria.android.widget.DialogWrapper;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputDialogFragment extends DialogFragment {
    /**
     * Argument keys: DIALOG_TYPE must hold a DialogType; REPLY_NAME feeds the reply hint; CONTENT
     * pre-fills the recommendation text.
     */
    public static final String DIALOG_TYPE = "InputDialogFragment.DIALOG_TYPE";
    public static final String REPLY_NAME = "InputDialogFragment.REPLY_NAME";
    public static final String CONTENT = "InputDialogFragment.CONTENT";
    /**
     * Inclusive limits on trimmed length per dialog type; SendEmail sets none, so its minLength
     * and maxLength stay 0.
     */
    private static final int MAX_LENGTH_COMMENT = 140;
    private static final int MIN_LENGTH_COMMENT = 1;
    private static final int MAX_LENGTH_RECOMMENDATION = 100;
    private static final int MIN_LENGTH_RECOMMENDATION = 0;
    private static final int MAX_LENGTH_CANCEL_ORDER = 40;
    private static final int MIN_LENGTH_CANCEL_ORDER = 1;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvOK;
    private TextView tvMaxLength;
    private TextView tvCurrentLength;
    private EditText etContent;
    private LinearLayout llFooter;
    /**
     * These fields are set in initViews from dialogType and read later by the listeners and the OK
     * checks.
     */
    private DialogType dialogType;
    private String content;
    private int minLength;
    private int maxLength;
    private int eventBusType;
    private int errorRes;

    public InputDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setDialogWidth();
        // Asks for the soft keyboard to be visible as soon as the dialog window shows.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Must be read before initViews, whose switch depends on dialogType.
        dialogType = (DialogType) getArguments().getSerializable(DIALOG_TYPE);
        initViews(view);
        return view;
    }


    /**
     * The transparent background leaves the layout's own drawing visible, and MATCH_PARENT makes
     * the dialog span the screen width.
     */
    private void setDialogWidth() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    private void initViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvOK = (TextView) view.findViewById(R.id.tvOK);
        tvMaxLength = (TextView) view.findViewById(R.id.tvMaxLength);
        tvCurrentLength = (TextView) view.findViewById(R.id.tvCurrentLength);
        etContent = (EditText) view.findViewById(R.id.etContent);
        llFooter = (LinearLayout) view.findViewById(R.id.llFooter);
        tvCancel.setOnClickListener(cancelListener);
        tvOK.setOnClickListener(OKListener);
        // OK starts disabled; only ProductRecommendation re-enables it up front, because its
        // minimum is 0 and it may arrive pre-filled.
        tvOK.setClickable(false);
        // eventBusType is the event id posted together with the entered text
        switch (dialogType) {
            case WriteComment:
                maxLength = MAX_LENGTH_COMMENT;
                minLength = MIN_LENGTH_COMMENT;
                tvTitle.setText(getString(R.string.title_write_comment));
                tvOK.setText(getString(R.string.txt_send_comment));
                eventBusType = EventBusType.POST_COMMENT;
                errorRes = R.string.txt_content_length_between_0_and_140;
                break;
            case ReplyComment:
                maxLength = MAX_LENGTH_COMMENT;
                minLength = MIN_LENGTH_COMMENT;
                tvTitle.setText(getString(R.string.title_reply_comment));
                tvOK.setText(getString(R.string.txt_send_comment));
                // The hint is the prefix "回复" plus the REPLY_NAME argument.
                etContent.setHint("回复" + getArguments().getString(REPLY_NAME));
                eventBusType = EventBusType.POST_COMMENT_REPLY;
                errorRes = R.string.txt_content_length_between_0_and_140;
                break;
            case ProductRecommendation:
                maxLength = MAX_LENGTH_RECOMMENDATION;
                minLength = MIN_LENGTH_RECOMMENDATION;
                tvTitle.setText(getString(R.string.recommended_reason));
                tvOK.setText(getString(R.string.OK));
                // An absent CONTENT becomes "", so setSelection puts the cursor at 0. With "abc"
                // it lands at 3, after the pre-filled text.
                content = getArguments().getString(CONTENT, "");
                etContent.setHint(getString(R.string.hint_recommended_reason));
                etContent.setText(content);
                etContent.setSelection(content.length());
                tvOK.setClickable(true);
                tvOK.setTextColor(getResources().getColor(R.color.common));
                eventBusType = EventBusType.POST_PRODUCT_RECOMMENDATION;
                errorRes = R.string.e_msg_product_opinion_100;
                break;
            case OrderCancel:
                maxLength = MAX_LENGTH_CANCEL_ORDER;
                minLength = MIN_LENGTH_CANCEL_ORDER;
                tvTitle.setText(getString(R.string.txt_cancel_order));
                tvOK.setText(getString(R.string.txt_i_need_to_cancel));
                tvCancel.setText(getString(R.string.txt_i_think_more));
                eventBusType = EventBusType.POST_CANCEL_ORDER;
                errorRes = R.string.e_msg_input_reason_of_1_to_40_character;
                break;
            case SendEmail:
                // Single line; the footer holding the counter is hidden but still takes its space,
                // since its limits stay 0.
                etContent.setLines(1);
                etContent.setHint(getString(R.string.txt_input_email));
                tvTitle.setText(getString(R.string.txt_send_email));
                tvOK.setText(getString(R.string.txt_send_comment));
                tvCancel.setText(getString(R.string.txt_cancel));
                llFooter.setVisibility(View.INVISIBLE);
                eventBusType = EventBusType.POST_EMAIL;
                errorRes = R.string.msg_email_is_incorrect;
                break;

        }
        // Counts ignore leading and trailing spaces: "  hi " shows 2. Out of range, as with 0 for
        // a comment, the counter turns red.
        tvMaxLength.setText(String.valueOf(maxLength));
        tvCurrentLength.setText(String.valueOf(etContent.getText().toString().trim().length()));
        if (etContent.getText().toString().trim().length() > maxLength || etContent.getText().toString().trim().length() < minLength) {
            tvCurrentLength.setTextColor(getResources().getColor(R.color.common_red));
        }
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK enables once the trimmed length reaches minLength but is not disabled above
                // maxLength. A 45-character cancel reason, for example, stays clickable and is
                // rejected later by checkLength.
                if (etContent.getText().toString().trim().length() >= minLength) {
                    tvOK.setClickable(true);
                    tvOK.setTextColor(getResources().getColor(R.color.common));
                } else {
                    tvOK.setClickable(false);
                    tvOK.setTextColor(getResources().getColor(R.color.text_gray));
                }
                tvCurrentLength.setText(String.valueOf(etContent.getText().toString().trim().length()));
                if (etContent.getText().toString().trim().length() > maxLength || etContent.getText().toString().trim().length() < minLength) {
                    tvCurrentLength.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    tvCurrentLength.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirmation is asked only for comment types with non-blank text; dismissal happens
            // only when the confirm callback reports 1.
            if ((dialogType.equals(DialogType.WriteComment) || dialogType.equals(DialogType.ReplyComment)) && etContent.getText().toString().trim().length() > 0) {
                DialogWrapper.confirm(getActivity(), R.string.txt_article_back, new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            getDialog().dismiss();
                        }
                    }
                });
            } else {
                getDialog().dismiss();
            }
        }
    };


    private View.OnClickListener OKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // SendEmail goes through the email pattern; every other type goes through the length
            // check.
            switch (dialogType) {
                case SendEmail:
                    validateValue();
                    break;
                default:
                    checkLength();
                    break;

            }
        }
    };

    private void validateValue() {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(etContent.getText().toString().trim());
        if (matcher.matches()) {
            // Posting leaves the dialog open; nothing here dismisses it after a successful send.
            EventBus.getDefault().post(new EventBusType(eventBusType, etContent.getText().toString().trim()));
        } else {
            DialogWrapper.toast(errorRes);
        }
    }

    private void checkLength() {
        // Bounds are inclusive on trimmed text. For OrderCancel, 1 to 40 characters post, 0 or 41
        // toast errorRes. ProductRecommendation's minimum of 0 lets blank text through.
        if (etContent.getText().toString().trim().length() < minLength || etContent.getText().toString().trim().length() > maxLength) {
            DialogWrapper.toast(getString(errorRes));
        } else {
            EventBus.getDefault().post(new EventBusType(eventBusType, etContent.getText().toString().trim()));
        }
    }

    /**
     * DialogTypes.
     */
    public enum DialogType {
        WriteComment, ReplyComment, ProductRecommendation, OrderCancel,SendEmail
    }

}
