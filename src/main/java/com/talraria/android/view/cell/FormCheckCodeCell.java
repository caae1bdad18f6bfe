/*
 * A form row with a text field and a countdown button that requests a verification code for the
 * mobile number entered in the same form section. A tap reads the sibling row tagged
 * companySalesMobile and validates it, then calls getCode. getCode sends the request through
 * AccountApi and then starts or stops the countdown through startTime and stop. The threading for
 * these three calls comes from the overriding subclass FormCheckCodeCell_; on a plain
 * FormCheckCodeCell they run on the caller's thread.
 */
package com.talraria.android.view.cell;

import android.content.Context;
import android.view.View;

import com.fleetlabs.library.view.CountDownTextView;
import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.widget.DialogWrapper;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;
import com.draribex.qmbform.view.FormEditTextFieldCell;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.SendCodeBody;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

@EViewGroup
public class FormCheckCodeCell extends FormEditTextFieldCell {

    private CountDownTextView countTextView;
    private ExceptionHandler exceptionHandler;

    public FormCheckCodeCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();

        countTextView = (CountDownTextView) findViewById(R.id.countTextView);
        exceptionHandler = new ExceptionHandler();
        countTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first row tagged companySalesMobile is examined, because both branches
                // break; if no row carries that tag the tap does nothing.
                List<RowDescriptor> rows = getRowDescriptor().getSectionDescriptor().getRows();
                for (RowDescriptor row : rows) {
                    if (row.getTag().equals("companySalesMobile")) {
                        Value value = row.getValue();
                        if (value != null && value.getValue() != null && !StringUtil.isEmpty(value.getValue().toString())) {
                            // matches() must cover the whole trimmed text: 13, 15 or 18 followed
                            // by eight digits. So 13812345678 passes, while 14812345678 or a
                            // ten-digit number fails and shows the format toast.
                            Pattern p = Pattern
                                    .compile("^(13[0-9]|15[0-9]|18[0-9])\\d{8}");
                            Matcher m = p.matcher(value.getValue().toString().trim());
                            if (m.matches()) {
                                getCode(value.getValue().toString().trim());
                            } else {
                                DialogWrapper.toast(row.getTitle() + "格式不正确");
                            }
                            break;
                        } else {
                            DialogWrapper.toast(row.getTitle() + "不能为空");
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void update() {
        super.update();
    }

    @Override
    protected int getResource() {
        return R.layout.cell_code_edit_text;
    }

    /**
     * The request is sent with purpose company_register and an empty body. The countdown starts
     * only after the call returns, and an ApiException goes to the handler and stops the
     * countdown.
     */
    @Background
    void getCode(String mobile) {
        AccountApi accountApi = new AccountApi();

        try {
            SendCodeBody sendCodeBody = new SendCodeBody();
            accountApi.getCode(mobile, "company_register", sendCodeBody);
            DialogWrapper.toast(R.string.txt_captcha_send_successfully);
            startTime();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
            stop();
            e.printStackTrace();
        }
    }

    @UiThread
    void startTime() {
        countTextView.start();
    }

    @UiThread
    void stop() {
        countTextView.stop();
    }
}
