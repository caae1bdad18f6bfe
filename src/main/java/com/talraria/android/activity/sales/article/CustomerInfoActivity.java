/*
 * Shows one customer's avatar, name and join date. After the views are bound, it reads the
 * customer id from the launching intent and fetches that user's info through AccountApi on a
 * background thread. It then hands the result to the UI thread to fill the views. The info field
 * is written on the background thread and read only in updateViews, which runs only after a fetch
 * that did not throw.
 */
package com.talraria.android.activity.sales.article;

import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.view.base.ToolbarTransparent;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.ShareUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_customer_info)
public class CustomerInfoActivity extends BaseActivity {

    /**
     * Intent extra key for the customer id. Callers must store an int under it, and a missing
     * extra leaves the id at 0.
     */
    public static final String CUSTOMER_ID = "CustomerInfoActivity.CUSTOMER_ID";

    @ViewById
    ToolbarTransparent toolbar;
    @ViewById
    CircleImageView civAvatar;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;

    private int customerID = 0;
    private ShareUserInfo info;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("个人信息");
        toolbar.initDefaultLeft(this);

        // Must come before initData, because the background fetch reads customerID rather than
        // taking it as an argument.
        customerID = getIntent().getIntExtra(CUSTOMER_ID, 0);

        initData();
    }

    @Background
    void initData() {
        AccountApi api = new AccountApi();
        try {
            info = api.getUserInfo(customerID);
            // Reached only when getUserInfo returns without throwing. On ApiException the stack
            // trace is printed and the views keep their layout defaults.
            updateViews();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void updateViews() {
        ImageHelper.load(this, info.getUserAvatar(), civAvatar);
        tvName.setText(info.getUserName());
        // Builds a fixed label followed by the creation time as formatted by DateHelper.
        String time ="加入时间："+ DateHelper.dateFormat(info.getCreatedTime());
        tvTime.setText(time);
    }
}
