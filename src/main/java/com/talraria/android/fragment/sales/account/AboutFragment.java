/*
 * Shows an about page: once views are bound it sets up the toolbar, fetches the "about" content in
 * the background and renders it as HTML in tvAbout.
 */
package com.talraria.android.fragment.sales.account;

import android.text.Html;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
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

/**
 * 关于我们
 */
@EFragment(R.layout.fragment_about)
public class AboutFragment extends BaseFragment {

  @ViewById
  Toolbar toolbar;
  @ViewById
  TextView tvAbout;

  private Content content;

  @AfterViews
  void initViews() {
    toolbar.initCenterTitle(getString(R.string.title_about));
    toolbar.initDefaultLeft(getActivity());
    loadData();
  }

  /**
   * The API call blocks, so it runs off the UI thread; the result is kept in content and initData
   * is posted back to the UI thread. On ApiException the server's message is toasted and the text
   * stays empty.
   */
  @Background
  void loadData() {
    CommonApi api = new CommonApi();
    try {
      content = api.getContent("about");
      initData();
    } catch (ApiException e) {
      DialogWrapper.toast(e.getErrorModelMessage());
      e.printStackTrace();
    }
  }

  @UiThread
  void initData() {
    // content is set here because initData is only called after a successful fetch.
    tvAbout.setText(Html.fromHtml(content.getContent()));
  }

}
