/*
 * Shows the sales contract text. loadData fetches the content keyed "sales_contract" through
 * CommonApi on a background thread, then initData renders it as HTML into the text view on the UI
 * thread.
 */
package com.talraria.android.fragment.sales.account;

import android.text.Html;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.CommonApi;
import com.cyvato.spfs.client.model.Content;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_financial_protocol)
public class FinancialProtocolFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvContent;

    private Content content;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_financial_protocol));
        toolbar.initDefaultLeft(getActivity());
        loadData();
    }

    @Background
    void loadData() {
        CommonApi mApi = new CommonApi();
        try {
            content = mApi.getContent("sales_contract");
            // initData runs on the UI thread and reads the content field just assigned here; on
            // ApiException it is skipped and only a toast appears.
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initData() {
        // Null content or an empty body leaves the text view as the layout set it.
        if (content != null && !StringUtil.isEmpty(content.getContent())) {
            tvContent.setText(Html.fromHtml(content.getContent()));
        }
    }
}
