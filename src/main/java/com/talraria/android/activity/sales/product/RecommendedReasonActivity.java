/*
 * Lets the user edit a product's recommended reason, prefilled from the starting intent. Saving an
 * unchanged text returns at once. Otherwise the text is length-checked and sent through ProductApi
 * on a background thread, and on success setResultActivity returns the trimmed text with result
 * code 1 and finishes. Back presses and the toolbar back icon both go through showDialog, which
 * asks for confirmation only when the text differs from what was passed in.
 */
package com.talraria.android.activity.sales.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.EditProductOpinion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recommended_reason)
public class RecommendedReasonActivity extends BaseActivity {

    /**
     * Extra key used both for the incoming reason and for the edited reason in the result intent.
     */
    public static final String RECOMMENDED_REASON = "recommended_reason";
    public static final String PRODUCT_ID = "RecommendedReasonActivity.product_id";

    @ViewById
    EditText etBIO;
    @ViewById
    TextView tvBIOLength;
    @ViewById
    Toolbar toolbar;

    private Context mContext;
    private String recommendedReason;
    private int productId;

    @AfterViews
    void initViews() {
        mContext = this;

        recommendedReason = getIntent().getStringExtra(RECOMMENDED_REASON);
        // Defaults to 0 when the extra is missing.
        productId = getIntent().getIntExtra(PRODUCT_ID, 0);

        toolbar.initCenter(R.string.recommended_reason, -1);
        toolbar.initDefaultLeft(this);
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the untrimmed field text, so "abc " against "abc" counts as a change
                // and goes on to the API call.
                if (recommendedReason != null && recommendedReason.equals(etBIO.getText().toString())) {
                    setResultActivity();
                } else {
                    // Length is measured before trimming. An empty field or one over 100
                    // characters only shows a toast and keeps the screen open.
                    if (etBIO.getText().length() < 1 || etBIO.getText().length() > 100) {
                        DialogWrapper.toast(R.string.e_msg_product_opinion_100);
                    } else {
                        LoadingDialog.showDialog(mContext);
                        updateOpinion();
                    }
                }


            }
        });

        showKeyBoard(etBIO);
        // Setting the text fires etBIOTextChange, so the counter shows the initial length. The
        // selection call then moves the cursor after the prefilled text.
        etBIO.setText(recommendedReason);
        etBIO.setSelection(etBIO.getText().length());

        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    @Background
    void updateOpinion() {
        ProductApi productApi = new ProductApi();
        EditProductOpinion opinion = new EditProductOpinion();
        // The API receives the trimmed text, while the length check on save used the untrimmed
        // text.
        opinion.setOpinion(etBIO.getText().toString().trim());

        try {
            productApi.editOpinoin(productId, opinion);
            // Reached only when editOpinoin returns without an ApiException; the loading dialog is
            // hidden in finally on either path.
            setResultActivity();
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            LoadingDialog.hideDialog();
        }

    }

    @UiThread
    void setResultActivity() {
        // Also reached on the unchanged-text path, which shows the same success toast without
        // calling the API.
        DialogWrapper.toast(mContext, R.string.e_msg_update_successfully);
        Intent intent = new Intent();
        intent.putExtra(RECOMMENDED_REASON, etBIO.getText().toString().trim());
        // Result code 1 is what callers can check for a saved reason; the extra holds the trimmed
        // field text.
        setResult(1, intent);
        finish();
    }

    @TextChange(R.id.etBIO)
    void etBIOTextChange() {
        tvBIOLength.setText(String.valueOf(etBIO.getText().length()));

        // Same bounds as the save check: red for 0 or over 100 characters, black for 1 to 100.
        if (etBIO.getText().length() > 100 || etBIO.getText().length() < 1) {
            tvBIOLength.setTextColor(getResources().getColor(R.color.common_red));
        } else {
            tvBIOLength.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving always goes through showDialog.
        showDialog();
    }

    public void showDialog() {
        // && binds tighter than ||. The text counts as changed when an original exists and the
        // trimmed text differs, or when there was none and the trimmed text is non-empty. Example:
        // with original "abc", a field holding "abc " trims to "abc", so the screen closes without
        // a prompt.
        if (!StringUtil.isEmpty(recommendedReason) && !etBIO.getText().toString().trim().equals(recommendedReason)
                || StringUtil.isEmpty(recommendedReason) && etBIO.getText().toString().trim().length() > 0) {
            DialogWrapper.confirm(this,
                    getString(R.string.e_msg_back_tip_title),
                    getString(R.string.e_msg_back_tip_message),
                    null,
                    null,
                    new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                // Only button 1 closes the screen; any other choice leaves the
                                // user editing.
                                case 1:
                                    RecommendedReasonActivity.this.finish();
                                    break;
                            }
                        }
                    });
        } else {
            finish();
        }
    }
}
