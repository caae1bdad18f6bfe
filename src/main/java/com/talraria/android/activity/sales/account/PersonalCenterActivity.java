/*
 * Displays the signed-in salesperson's profile screen and routes taps to the shop, card, company,
 * referrer, certification, avatar and settings screens. It first renders the SalesPerformance
 * cached in UserManager. A pull-to-refresh fetches a fresh copy on a background thread, stores it
 * back in UserManager, re-renders it on the UI thread and always stops the spinner. An EventBus
 * subscription, registered in initViews and removed in onDestroy, refreshes only the avatar when
 * another screen reports a change. Returning from certification with result code 1 triggers the
 * same reload.
 */
package com.talraria.android.activity.sales.account;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.sales.shop.MyShopActivity_;
import com.talraria.android.fragment.sales.account.ProfileSettingFragment_;
import com.talraria.android.fragment.sales.account.SalesCertificationFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ForwardItemView;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.SalesPerformance;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_center)
public class PersonalCenterActivity extends BaseActivity {

    /**
     * Used both as the request code when opening certification and as the result code that
     * onActivityResult checks to decide whether to reload.
     */
    public static final int SALE_CERTIFICATION_RESULT_CODE = 1;

    @ViewById
    ToolbarTransparent toolbar;
    @ViewById
    CircleImageView civSalesAvatar;
    @ViewById
    TextView tvSalesName;
    @ViewById
    ForwardItemView fivMyCompany;
    @ViewById
    ForwardItemView fivMyAffiliate;
    @ViewById
    ForwardItemView fivSetting;
    @ViewById
    TextView tvAuthenticateResult;
    @ViewById
    ImageView ivCustomerLevel;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    RelativeLayout rlAvatar;
    @ViewById
    LinearLayout llTagView;

    /**
     * Written on the background thread by loadData and read on the UI thread by initData and the
     * click handlers; null until a profile is cached or fetched.
     */
    SalesPerformance profile;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("个人中心");
        toolbar.initDefaultLeft(this);
        initData();
        // Registration pairs with the unregister in onDestroy so the bus stops holding this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
        // Seeds the screen from the cached profile so data can show before any refresh; without it
        // initData would find null and leave the views blank.
        profile = UserManager.getInstance().getSalesPerformance();

        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus, so touching the avatar view directly is allowed;
     * event ids other than CARD_AVATAR are ignored.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()){
            case EventBusType.CARD_AVATAR:
                ImageHelper.load(UserManager.getInstance().getSalesPerformance().getSalesAvater(), civSalesAvatar);
                break;
        }
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            // Replaces the field only on success; if the call throws, the previous profile stays
            // on screen.
            profile = salesApi.getSalesPerformance();
            // 设置商户信息在UserManager
            UserManager.getInstance().setSalesPerformance(profile);
            // 设置当前有效身份Id在UserManager
            UserManager.getInstance().setCurrentProfileId(profile.getSalesId());

            // Called from the background thread, but the UI-thread annotation moves the rendering
            // onto the main thread.
            initData();
        } catch (ApiException e) {
            this.exceptionHandler.handleApiException(e);
            e.printStackTrace();
        } finally {
            // In finally so the refresh spinner stops on both success and ApiException.
            endRefreshing();
        }
    }

    @UiThread
    void endRefreshing() {
        verticalSwipeRefreshLayout.setRefreshing(false);

    }

    @UiThread
    void initData() {
        // With no profile, every view keeps its previous content.
        if (profile != null) {
            ImageHelper.load(profile.getSalesAvater(), civSalesAvatar);
            tvSalesName.setText(profile.getSalesName());
            fivMyCompany.setRightText(profile.getCompanyName());
            // An empty or missing broker name shows "--" instead of a blank.
            fivMyAffiliate.setRightText(StringUtil.isEmpty(profile.getBrokerName()) ? "--" : profile.getBrokerName());
            CustomerUtil.showTag(llTagView, profile.getIsInstitutionAuthed(), profile.getIsPlatformAuthed());

            final SalesPerformance.AuthenticateStatusEnum statusEnum = profile.getAuthenticateStatus();
            String status = "";
            // APPROVED, PENDING and REJECTED each get their own label; a null status or any other
            // value sets an empty string.
            if (statusEnum != null && statusEnum == SalesPerformance.AuthenticateStatusEnum.APPROVED)
                status = "审核通过";
            else if (statusEnum == SalesPerformance.AuthenticateStatusEnum.PENDING)
                status = "审核中";
            else if (statusEnum == SalesPerformance.AuthenticateStatusEnum.REJECTED)
                status = "审核未通过";

            tvAuthenticateResult.setText(status);
        }
    }

    @Click(R.id.llMyStore)
    void llMyStoreOnClick() {
        Intent intent = new Intent(this, MyShopActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.llMyCard)
    void llMyCardOnClick() {
        Intent intent = new Intent(this, MyCardActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.fivMyCompany)
    void fivMyCompanyOnClick() {
        // Uses the UserManager copy rather than the field; with nothing cached the tap does
        // nothing.
        if (UserManager.getInstance().getSalesPerformance() == null)
            return;
        Intent intent = new Intent(this, InstitutionDetailActivity_.class);
        intent.putExtra("InstitutionDetailActivity.COMPANY_ID", UserManager.getInstance().getSalesPerformance().getCompanyId());
        startActivity(intent);
    }

    @Click(R.id.fivMyAffiliate)
    void fivMyAffiliateOnClick() {
        // Opens the referrer's card only when a broker name exists, passing the broker id and a
        // fixed title.
        if (profile != null && !StringUtil.isEmpty(profile.getBrokerName()))
            MyCardActivity_.intent(this).userId(profile.getBrokerId()).title("我的推荐人").start();
    }

    @Click(R.id.rlSaleCertificated)
    void rlSaleCertificatedOnClick() {
        if (UserManager.getInstance().getSalesPerformance() == null)
            return;
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", SalesCertificationFragment_.class.getName());
        final SalesPerformance.AuthenticateStatusEnum statusEnum = UserManager.getInstance().getSalesPerformance().getAuthenticateStatus();

        boolean canEdit = true;
        // Certification is read-only while APPROVED or PENDING; a null or REJECTED status leaves
        // it editable.
        if (statusEnum != null && (
                statusEnum == SalesPerformance.AuthenticateStatusEnum.APPROVED
                        || statusEnum == SalesPerformance.AuthenticateStatusEnum.PENDING))
            canEdit = false;

        intent.putExtra("SalesCertificationFragment.IS_EDIT", canEdit);
        // The status enum travels as a serializable extra so the fragment can show it alongside
        // the edit flag.
        intent.putExtra("SalesCertificationFragment.STATUS", UserManager.getInstance().getSalesPerformance().getAuthenticateStatus());
        startActivityForResult(intent, SALE_CERTIFICATION_RESULT_CODE);
    }

    @Click(R.id.fivSetting)
    void fivSettingOnClick() {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProfileSettingFragment_.class.getName());
        startActivity(intent);
    }

    @Click(R.id.rlAvatar)
    void rlAvatarOnClick(){
        Intent intent = new Intent(this, AvatarImageActivity_.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the result code, not the request code, so any returning activity whose result
        // is 1 also triggers a reload.
        if (resultCode == SALE_CERTIFICATION_RESULT_CODE) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
