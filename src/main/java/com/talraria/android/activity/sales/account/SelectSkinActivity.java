/*
 * Lets the salesperson pick a business-card template from a swipeable gallery and save the choice.
 * Templates are fetched in the background, one preloaded ImageView is built per template image,
 * and the pager shows them. The page whose template is flagged as used shows an in-use state with
 * the choose button disabled; other pages enable it and record their template id. Tapping choose
 * sends that id to the server, switches to the in-use state, returns RESULT_OK with UPDATE_WEBIEW
 * set to true, and closes the screen.
 */
package com.talraria.android.activity.sales.account;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.BizCardTemplate;
import com.cyvato.spfs.client.model.UpdateSalesBody;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 **************************************************************
 * 包    名: com.talraria.android.activity.sales.account
 * 功    能: 色彩(名片模板)选择
 **************************************************************
 */
@EActivity(R.layout.activity_select_skin)
public class SelectSkinActivity extends BaseActivity {
    /**
     * 名片模板 Url
     */
    private List<String> imgUrls = new ArrayList<>();

    /**
     * One view per entry in imgUrls, in the same order as templates, so a pager position indexes
     * all three lists alike.
     */
    private List<ImageView> mImageViews = new ArrayList<>();

    @ViewById
    ViewPager vpIDCard;

    @ViewById
    CircleIndicator indicator;

    @ViewById
    FrameLayout flChoose;

    @ViewById
    ImageView ivChoose;

    @ViewById
    TextView tvChoose;

    private PagerAdapter adapter;

    //所有名片模板
    private List<BizCardTemplate> templates = new ArrayList<>();
    //使用中模板
    private int usedID = 0;
    //选中模板
    private int selectTemplateId = 1;

    /**
     * Result extra set to true once a template is saved, telling the caller its card display needs
     * updating.
     */
    public static final String UPDATE_WEBIEW = "SelectSkinActivity.UPDATE_WEBIEW";

    @AfterViews
    void initViews() {
        loadData();
    }

    @UiThread
    void initImageViews() {
        // Each view shows a placeholder until ImageUtil finishes loading the remote image into it.
        for (String imgUrl : imgUrls) {
            ImageView iv = new ImageView(getApplicationContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setAdjustViewBounds(true);
            iv.setImageResource(R.mipmap.loading_page_bg);

            ImageUtil.load(this, imgUrl, iv);
            mImageViews.add(iv);
        }

        adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages reuse the prebuilt views instead of creating new ones, which is why
                // isViewFromObject can compare by identity.
                container.addView(mImageViews.get(position));
                return mImageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mImageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return templates.size();
            }
        };

        vpIDCard.setPageMargin(44);
        vpIDCard.setAdapter(adapter);
        vpIDCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // usedID is a list position, not a template id, so it is compared with the page
                // position.
                if (position == usedID) {
                    ivChoose.setVisibility(View.VISIBLE);
                    tvChoose.setText(getString(R.string.txt_using));
                    flChoose.setEnabled(false);
                } else {
                    ivChoose.setVisibility(View.GONE);
                    tvChoose.setText(getString(R.string.txt_choose));
                    flChoose.setEnabled(true);
                }
                // Records the id of the shown template; this is what updateTemplateId sends.
                selectTemplateId = templates.get(position).getBizCardTemplateId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpIDCard.setPageTransformer(true, new AlphaPageTransformer());

        indicator.setViewPager(vpIDCard);
        adapter.notifyDataSetChanged();

        // Keeping every page alive stops the pager from removing and re-adding the prebuilt views
        // while swiping.
        vpIDCard.setOffscreenPageLimit(templates.size());

        // The pager opens on page 0 without a selection callback, so the first template's id and
        // the button state are set by hand here.
        if (!templates.isEmpty()) {
            selectTemplateId = templates.get(0).getBizCardTemplateId();
        }

        // In-use state appears only if the used template is the first page; for example, with the
        // used template at position 2, page 0 opens with choose enabled.
        if (usedID == 0) {
            ivChoose.setVisibility(View.VISIBLE);
            tvChoose.setText(getString(R.string.txt_using));
            flChoose.setEnabled(false);
        } else {
            ivChoose.setVisibility(View.GONE);
            tvChoose.setText(getString(R.string.txt_choose));
            flChoose.setEnabled(true);
        }
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            templates = salesApi.listBizCardTemplates();
            // Walks the templates in order; if several are flagged used the last one wins, and if
            // none is, usedID stays 0. For example, [A, B(used), C] gives three URLs and usedID 1.
            for (int i = 0; i < templates.size(); i++) {
                BizCardTemplate bizCardTemplate = templates.get(i);
                imgUrls.add(bizCardTemplate.getPath());
                if (bizCardTemplate.getIsUsed())
                    usedID = i;
            }
            // Runs only after a successful fetch; on failure the error message is toasted and the
            // pager stays empty.
            initImageViews();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void updateTemplateId() {
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody body = new UpdateSalesBody();
        // Sends whatever id the visible page last recorded, which defaults to 1 when no template
        // was loaded.
        body.setBizCardTemplateId(selectTemplateId);
        try {
            salesApi.updateSales(body);
            DialogWrapper.toast(getString(R.string.e_msg_update_successfully));
            updateButton();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // In finally so the loading dialog is hidden on both success and failure.
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void updateButton() {
        ivChoose.setVisibility(View.VISIBLE);
        tvChoose.setText(getString(R.string.txt_using));
        flChoose.setEnabled(false);

        Intent intent = new Intent();
        intent.putExtra(UPDATE_WEBIEW, true);
        // Sets the result before finish so the caller receives RESULT_OK with the update flag.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Click(R.id.llChoose)
    void llChooseOnClick() {
        updateTemplateId();
    }

    @Click(R.id.ivBack)
    void ivBackOnClick() {
        finish();
    }
}
