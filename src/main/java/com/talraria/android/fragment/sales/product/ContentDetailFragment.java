/*
 * Read-only screen that shows a title and a block of text taken from the launching intent's
 * extras, converting HTML to plain text first when asked. Everything happens once in initViews
 * after view injection; nothing is edited or returned.
 */
package com.talraria.android.fragment.sales.product;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_content_detail)
public class ContentDetailFragment extends BaseFragment {
    public static final String TITLE = "ContentDetailFragment.TITLE";
    public static final String CONTENT = "ContentDetailFragment.CONTENT";
    public static final String TYPE = "ContentDetailFragment.TYPE";
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvContent;

    @AfterViews
    void initViews() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            toolbar.initCenterTitle(bundle.getString(TITLE));
            toolbar.initDefaultLeft(getActivity());
            String type = bundle.getString(TYPE);
            String content = bundle.getString(CONTENT);
            // Only the exact lower-case type "html" triggers conversion. fromHtml parses the
            // markup and toString keeps just the text, so links and styling are lost; other types
            // show the raw string.
            if (!StringUtil.isEmpty(type) && type.equals("html")) {
                content = Html.fromHtml(content).toString();
            }
            tvContent.setText(content);
        } else {
            finish();
        }
    }
}
