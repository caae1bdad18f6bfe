/*
 * Builds the home tab from several server calls made on background threads. loadData fills the
 * counters, the order counts and the banner, and loadCustomers fills the customer count. Each then
 * calls initUI on the UI thread, which redraws everything from the fields and from the record
 * stored in UserManager. initViews checks the session first and leaves for login or the status
 * screen before any load starts. Pull-to-refresh, EventBus events and onResume rerun parts of
 * this. The contact offer runs until a LocalCacheManager flag is set: the contacts are read and
 * confirmed, compared with the server's numbers, and the new ones are posted one by one.
 */
package com.talraria.android.fragment.sales;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AdsApi;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AddContactsCustomerBody;
import com.cyvato.spfs.client.model.CompanyAds;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.ImAccount;
import com.cyvato.spfs.client.model.Mobile;
import com.cyvato.spfs.client.model.OrderStatus;
import com.cyvato.spfs.client.model.SalesAffiliates;
import com.cyvato.spfs.client.model.SalesCommissions;
import com.cyvato.spfs.client.model.SalesLikes;
import com.cyvato.spfs.client.model.SalesPerformance;
import com.cyvato.spfs.client.model.SalesViewStatistics;
import com.cyvato.spfs.client.model.ViewData;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.WebViewActivity_;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.account.PersonalCenterActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.activity.sales.shop.MyShopActivity_;
import com.talraria.android.adapter.view.BannerHolder;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.sales.account.LikesFragment_;
import com.talraria.android.fragment.sales.account.RegisterResultFragment_;
import com.talraria.android.fragment.sales.account.ViewsFragment_;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.fragment.sales.client.ClientImportedFragment_;
import com.talraria.android.fragment.sales.client.PartnerFragment_;
import com.talraria.android.fragment.sales.commission.GetCommissionBySaleFragment;
import com.talraria.android.fragment.sales.commission.GetCommissionBySaleFragment_;
import com.talraria.android.fragment.sales.order.OrderManageFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.Contact;
import com.talraria.android.model.EventBusType;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.view.common.UpDownTextView;
import com.talraria.android.widget.DialogWrapper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The home tab: my profile, views, likes, commission, the order counts by status, partners,
 * customers, the company banner and unread messages, each a shortcut to its screen. A user with
 * no session is sent to login and one whose account is not active to the status screen. Once,
 * it offers to import the phone contacts as customers.
 */
@EFragment(R.layout.fragment_sales_home)
public class SalesHomeFragment extends Fragment {

    /**
     * Order status names in the order of OrderManageFragment's tabs.
     */
    private static final String[] ORDER_STATUS_NAMES = {"new", "signing", "confirmed", "pending", "paid"};
    /**
     * Page size for the lists whose length is used as a count (likes and partners). Those counts
     * therefore top out at 1000, and so does likesDelta, which is counted within the same page.
     */
    private static final int PAGE_SIZE_FOR_COUNT = 1000;

    /**
     * Bound by view id after the layout is inflated and null before that. This is why the
     * UI-thread methods check a view or the activity before drawing.
     */
    @ViewById
    RelativeLayout rlCustomer, rlViews, rlLikes, myCommission, llProduct, llMyStore, rlPartner, rlCommissionFromSale, rlCommunity;
    @ViewById
    ConvenientBanner banner;
    @ViewById
    TextView tvDeltaViews, tvViews, tvDeltaLikes, tvLikes, tvCommission, tvProfileName, tvPartner, tvCustomerCount, tvCommissionAmount, tvUnreadCount;
    @ViewById
    CircleImageView civAvatar;
    @ViewById
    UpDownTextView udtvBookOrder, udtvSigning, udtvUnPayOrder, udtvPending, udtvProcessingOrder;
    @ViewById
    LinearLayout llGroup1, llGroup2, llShareCard, llBrokeBox, llTagView, llTipContents;
    @ViewById
    ImageView ivCustomerLevel, ivShareCard;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    View parentPanel;

    /**
     * Set at the start of initViews. It stays null if the views were never set up, which
     * getContracts checks.
     */
    private Context mContext;

    /**
     * Written by the background loads and read by initUI on the UI thread. initUI always shows
     * whatever values were written last, including values from an earlier load.
     */
    private int viewsCount;
    private int viewsDelta;
    private int likesCount;
    private int likesDelta;
    private int partnerCount;
    private int customerCount;
    /**
     * Total and recorded commission from the summary of listSaleCommissions. They keep their
     * previous values when that call returns null.
     */
    private float commissionTotal;
    private float commissionRecorded;
    /**
     * Order count by status name. It is filled on a background thread and read on the UI thread,
     * so both sides take its lock.
     */
    private final Map<String, Integer> orderCounts = new HashMap<>();

    /**
     * Every phone contact read by getContracts. importContacts filters them into pendingContacts,
     * which postContact walks through and then sets back to null.
     */
    private List<Contact> contacts;
    private List<Contact> pendingContacts;

    /**
     * Runs after the views are bound. It registers for EventBus before the session checks, so even
     * a fragment that leaves for login is registered, and onDestroy later unregisters it. The
     * refresh listener reloads both data and customers, but only loadData stops the spinner.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();
        // The check keeps a second run of initViews on the same instance from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With no session, the cache is cleared and login opens. Everything below, the refresh
        // listener included, is skipped.
        if (!UserManager.getInstance().isLogin()) {
            startLoginActivity();
            return;
        }
        if (!UserManager.getInstance().isActive()) {
            startRegisterResultActivity();
            return;
        }
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                loadCustomers();
            }
        });
        initUI();
        loadData();
        loadCustomers();
        // Reads whatever record UserManager holds when it runs and does not wait for loadData. It
        // returns without doing anything if that record has no IM account.
        loginAliIm();
        getContracts();
    }

    /**
     * Refreshes the unread badge each time the tab shows, but only once the views exist and a
     * session is present. Analytics page timing starts here and ends in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        if (tvUnreadCount != null && UserManager.getInstance().isLogin()) {
            updateUnreadCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 12305: the avatar changed; 20485: the order counts changed.
     */
    public void onEventMainThread(EventBusType event) {
        // The avatar event only redraws from the stored record, with no server call. The order
        // event reruns the whole of loadData, so statistics and the banner reload as well. Any
        // other id is ignored.
        switch (event.getId()) {
            case EventBusType.CARD_AVATAR:
                initUI();
                break;
            case EventBusType.REFRESH_ORDER_STATUS:
                loadData();
                break;
            default:
                break;
        }
    }

    // ---- loading ----

    /**
     * Reloads my record, statistics, commission, partners, order counts and the banner. An
     * account that is no longer active goes to the status screen.
     */
    @Background
    void loadData() {
        // The calls run one after another. An ApiException in any of them skips all later ones, so
        // on failure the later fields keep their older values, while finally still stops the
        // spinner.
        SalesApi salesApi = new SalesApi();
        try {
            SalesPerformance salesPerformance = salesApi.getSalesPerformance();
            // The status is stored before the check so that isActive reads the new value. For an
            // inactive account the rest is skipped, but finally still runs.
            UserManager.getInstance().setSalesPerformance(salesPerformance);
            UserManager.getInstance().setUserStatus(salesPerformance.getStatus());
            if (!UserManager.getInstance().isActive()) {
                startRegisterResultActivity();
                return;
            }

            // Seven days of statistics: viewsCount is the period total and viewsDelta is the last
            // day's count. Example: counts [3, 0, 5] with a total of 8 show 8 and +5.
            SalesViewStatistics statistics = salesApi.getViewStatisticsData(7);
            if (statistics != null) {
                viewsCount = statistics.getPeriodTotalCount() != null ? statistics.getPeriodTotalCount() : 0;
                // Reset first, so an empty or missing view list shows +0 rather than the previous
                // delta.
                viewsDelta = 0;
                List<ViewData> viewData = statistics.getViewData();
                if (viewData != null && viewData.size() > 0) {
                    // The last entry is today.
                    Integer today = viewData.get(viewData.size() - 1).getCount();
                    viewsDelta = today != null ? today : 0;
                }
            }

            // Counts the likes in one page from offset 0. likesDelta counts those with a like time
            // at or after local midnight. Example: three likes at 09:00 today and one yesterday
            // show 4 and +1. A like with no time counts only toward the total.
            List<SalesLikes> likes = salesApi.listSalesLikes(PAGE_SIZE_FOR_COUNT, 0);
            likesCount = likes != null ? likes.size() : 0;
            likesDelta = 0;
            if (likes != null) {
                long startOfToday = startOfToday();
                for (SalesLikes like : likes) {
                    if (like.getLikeTime() != null && like.getLikeTime() >= startOfToday) {
                        likesDelta++;
                    }
                }
            }

            // A page of one item is enough, because only the summary totals are read, not the
            // items.
            SalesCommissions commissions = salesApi.listSaleCommissions(1, 0);
            if (commissions != null) {
                commissionTotal = commissions.getTotalAmount() != null ? commissions.getTotalAmount() : 0f;
                commissionRecorded = commissions.getRecordedAmount() != null ? commissions.getRecordedAmount() : 0f;
            }

            List<SalesAffiliates> affiliates = salesApi.listSalesAffiliates(PAGE_SIZE_FOR_COUNT, 0);
            partnerCount = affiliates != null ? affiliates.size() : 0;

            List<OrderStatus> statusList = new OrderApi().listOrderStatusV2(salesPerformance.getSalesId(), 0, 0);
            // The map is cleared and refilled under its lock, so initUI never reads a half-filled
            // map. A status the server leaves out shows 0, and a null list leaves the map empty.
            synchronized (orderCounts) {
                orderCounts.clear();
                if (statusList != null) {
                    for (OrderStatus status : statusList) {
                        orderCounts.put(status.getName(), status.getOrderCount() != null ? status.getOrderCount() : 0);
                    }
                }
            }
            // Redraws before the ads call, so the new counts show even if that call fails.
            initUI();

            // Ads for the home position of the record's company. A null list becomes empty, which
            // hides the banner.
            List<CompanyAds> ads = new AdsApi().listCompanyAds("home", salesPerformance.getCompanyId());
            initBanner(ads != null ? ads : new ArrayList<CompanyAds>());
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            endRefreshing();
        }
    }

    @Background
    void loadCustomers() {
        // Fetches every customer, caches the list in LocalCacheManager and shows how many there
        // are. It does not stop the refresh spinner. On failure the count and the cache keep their
        // older values.
        SalesApi salesApi = new SalesApi();
        try {
            List<Customer> customers = salesApi.listCustomers(0, "all");
            LocalCacheManager.getInstance().setCustomers(customers);
            customerCount = customers != null ? customers.size() : 0;
            initUI();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Logs into the IM with the account of my record, so chats and the unread count work after
     * the app restarts with a saved session.
     */
    @Background
    void loginAliIm() {
        // Returns without a stored record or IM account. The IM id is set in AliHelper before
        // login. On success the badge refreshes on the UI thread. Errors and progress are ignored,
        // leaving the badge as it was.
        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
        if (salesPerformance == null || salesPerformance.getImAccount() == null) {
            return;
        }
        ImAccount imAccount = salesPerformance.getImAccount();
        AliHelper.setImId(imAccount.getImId());
        YWLoginParam loginParam = YWLoginParam.createLoginParam(imAccount.getImId(), imAccount.getImPassword());
        AliHelper.getIMKit().getLoginService().login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                updateUnreadCount();
            }

            @Override
            public void onError(int errCode, String description) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    // ---- UI ----

    @UiThread
    void initUI() {
        // Returns if the fragment is detached or its views are not bound, since background loads
        // can finish after the screen has gone. All three loads call this, so each redraw also
        // shows the other loads' last values.
        if (getActivity() == null || tvProfileName == null) {
            return;
        }
        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
        if (salesPerformance != null) {
            ImageHelper.load(salesPerformance.getSalesAvater(), civAvatar);
            tvProfileName.setText(salesPerformance.getSalesName());
            CustomerUtil.showTag(llTagView, salesPerformance.getIsInstitutionAuthed(), salesPerformance.getIsPlatformAuthed());
            // The broker box shows only for a broker id above 0; null or 0 hides it.
            llBrokeBox.setVisibility(salesPerformance.getBrokerId() != null && salesPerformance.getBrokerId() > 0 ? View.VISIBLE : View.GONE);
            initTips(salesPerformance);
        }
        tvViews.setText(String.valueOf(viewsCount));
        tvDeltaViews.setText("+" + viewsDelta);
        tvLikes.setText(String.valueOf(likesCount));
        tvDeltaLikes.setText("+" + likesDelta);
        tvCommission.setText(StringUtil.formatDigital(commissionTotal));
        tvCommissionAmount.setText(StringUtil.formatDigital(commissionRecorded));
        tvPartner.setText(String.valueOf(partnerCount));
        tvCustomerCount.setText(String.valueOf(customerCount));
        // Customer level picture by count: 100 or more is level 3, 20 to 99 is level 2, and
        // anything lower is level 1. Example: 20 gives level 2 and 19 gives level 1.
        ivCustomerLevel.setImageResource(customerCount >= 100 ? R.mipmap.customer_level_3
                : customerCount >= 20 ? R.mipmap.customer_level_2 : R.mipmap.customer_level_1);

        // These views line up by index with ORDER_STATUS_NAMES, so both arrays must keep the same
        // order and length. A status with no count shows 0.
        UpDownTextView[] orderViews = {udtvBookOrder, udtvSigning, udtvUnPayOrder, udtvPending, udtvProcessingOrder};
        synchronized (orderCounts) {
            for (int i = 0; i < orderViews.length; i++) {
                Integer count = orderCounts.get(ORDER_STATUS_NAMES[i]);
                orderViews[i].setLabel(String.valueOf(count != null ? count : 0));
            }
        }
    }

    /**
     * The to-do tips: complete the business card, get certified. The box hides when there is
     * nothing to do.
     */
    private void initTips(SalesPerformance salesPerformance) {
        // Cleared first because initUI runs many times; otherwise the tips would pile up. Example:
        // with no card but an approved status, one tip shows and the box is visible.
        llTipContents.removeAllViews();
        List<String> tips = new ArrayList<>();
        // A null hasCard is treated as having no card.
        if (salesPerformance.getHasCard() == null || !salesPerformance.getHasCard()) {
            tips.add("完善名片信息，让客户更了解你");
        }
        // A null status is not APPROVED, so it also adds the certification tip.
        if (salesPerformance.getAuthenticateStatus() != SalesPerformance.AuthenticateStatusEnum.APPROVED) {
            tips.add("完成理财师认证，赢得客户信任");
        }
        for (String tip : tips) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_home_tip, llTipContents, false);
            textView.setText(tip);
            llTipContents.addView(textView);
        }
        llTipContents.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @UiThread
    void initBanner(final List<CompanyAds> adSlides) {
        // Returns if the fragment is detached or the banner is unbound. Paths are collected in the
        // order of adSlides, and an empty list hides the banner and stops there.
        if (getActivity() == null || banner == null) {
            return;
        }
        List<String> imageList = new ArrayList<>();
        for (CompanyAds ads : adSlides) {
            imageList.add(ads.getPath());
        }
        if (imageList.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        // Looping and page dots are used only with two or more pictures.
        if (imageList.size() > 1) {
            banner.setCanLoop(true);
            banner.setPageIndicator(new int[]{R.mipmap.banner_transfer_normal, R.mipmap.banner_transfer_selected});
        } else {
            banner.setCanLoop(false);
        }
        banner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, imageList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Turns the page every 5000 ms.
        banner.startTurning(5000);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The click index matches adSlides because imageList was built from it in the same
                // order. PAGE opens the link in the web view, PRODUCT opens the product detail and
                // ARTICLE opens the article fragment; any other type does nothing.
                CompanyAds ads = adSlides.get(i);
                if (ads.getType() == CompanyAds.TypeEnum.PAGE) {
                    Intent intent = new Intent(mContext, WebViewActivity_.class);
                    intent.putExtra("WebViewActivity.URL", ads.getLink());
                    intent.putExtra("WebViewActivity.TITLE", ads.getName());
                    startActivity(intent);
                } else if (ads.getType() == CompanyAds.TypeEnum.PRODUCT) {
                    Intent intent = new Intent(mContext, SalesProductDetailActivity_.class);
                    intent.putExtra("SalesProductDetailActivity.product_id", ads.getContentId());
                    startActivity(intent);
                } else if (ads.getType() == CompanyAds.TypeEnum.ARTICLE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("article_id", ads.getContentId());
                    openFragment(ArticleDetailFragment_.class, bundle);
                }
            }
        });
        // Shown again here because an earlier empty load may have hidden it.
        banner.setVisibility(View.VISIBLE);
    }

    @UiThread
    void endRefreshing() {
        // Called from loadData's finally, so the spinner stops after success and failure alike. It
        // is skipped once the fragment is detached.
        if (getActivity() != null && verticalSwipeRefreshLayout != null) {
            verticalSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @UiThread
    void updateUnreadCount() {
        if (getActivity() == null || tvUnreadCount == null) {
            return;
        }
        // Counts above 99 read 99+, and 0 or less hides the badge. Example: 7 shows 7 and 150
        // shows 99+.
        int count = AliHelper.getIMKit().getConversationService().getAllUnreadCount();
        if (count > 0) {
            tvUnreadCount.setText(count > 99 ? "99+" : String.valueOf(count));
            tvUnreadCount.setVisibility(View.VISIBLE);
        } else {
            tvUnreadCount.setVisibility(View.GONE);
        }
    }

    // ---- session ----

    @UiThread
    void startLoginActivity() {
        // Clears the stored session, then starts login as a new task with the old task cleared,
        // and finishes this activity so that back cannot return here.
        if (getActivity() == null) {
            return;
        }
        UserManager.getInstance().cleanCache();
        Intent intent = new Intent(getActivity(), LoginActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @UiThread
    void startRegisterResultActivity() {
        if (getActivity() == null) {
            return;
        }
        // Opens the status screen in FragmentActivity by the fragment's class name and clears the
        // task as login does, so back cannot return to the home tab.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", RegisterResultFragment_.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    // ---- contact import ----

    /**
     * Asked once: if the phone has contacts (and the app may read them), offer to import them.
     */
    @Background
    void getContracts() {
        // Returns if the tip was already shown or mContext was never set. Without read permission
        // it also returns without setting the flag, so the offer can come later once permission is
        // granted.
        if (mContext == null || LocalCacheManager.getInstance().getIsTipImportContact()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Reads the contacts on the background thread. Only a non-empty list leads to the dialog.
        contacts = CustomerUtil.getContracts(mContext);
        if (contacts != null && contacts.size() > 0) {
            confirmImportContacts();
        }
    }

    @UiThread
    void confirmImportContacts() {
        if (getActivity() == null) {
            return;
        }
        // The flag is set as soon as the dialog opens, so the offer is not repeated whatever the
        // answer.
        LocalCacheManager.getInstance().setIsTipImportContact();
        DialogWrapper.confirm(getActivity(), "导入通讯录",
                "通讯录中有" + contacts.size() + "位联系人，是否导入为客户？", "一键导入", "手动选择",
                new DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A value of 1 imports every new contact at once. Any other value opens
                        // the screen for choosing contacts by hand.
                        if (which == 1) {
                            importContacts();
                        } else {
                            startClientImportedFragment();
                        }
                    }
                });
    }

    /**
     * Imports the contacts that are not customers yet.
     */
    @Background
    void importContacts() {
        // Compares the read contacts with the mobiles the server already holds as customers, by
        // exact string match, and passes the rest to postContact. Example: contacts A, B and C
        // against an existing A leave B and C. If the lookup fails, nothing is imported.
        SalesApi salesApi = new SalesApi();
        try {
            List<Mobile> mobiles = salesApi.getContactsCustomers();
            Set<String> existing = new HashSet<>();
            if (mobiles != null) {
                for (Mobile mobile : mobiles) {
                    existing.add(mobile.getMobile());
                }
            }
            pendingContacts = new ArrayList<>();
            for (Contact contact : contacts) {
                if (!existing.contains(contact.getMobile())) {
                    pendingContacts.add(contact);
                }
            }
            // postContact is also a background method, so it runs as a new background task.
            postContact();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds each pending contact as a customer; a contact the server refuses is skipped.
     */
    @Background
    void postContact() {
        // An empty or null list means every contact is already a customer, so nothing is posted.
        if (pendingContacts == null || pendingContacts.isEmpty()) {
            DialogWrapper.toast("通讯录联系人都已是你的客户");
            return;
        }
        SalesApi salesApi = new SalesApi();
        // Counts only the contacts the server accepted. Example: five pending with one refused
        // gives a toast of 4.
        int imported = 0;
        for (Contact contact : pendingContacts) {
            AddContactsCustomerBody body = new AddContactsCustomerBody();
            body.setMobile(contact.getMobile());
            body.setName(contact.getName());
            try {
                salesApi.addContactsCustomer(body);
                imported++;
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        // Cleared so a later call cannot post the same contacts again. loadCustomers then
        // refreshes the count and the cache.
        pendingContacts = null;
        DialogWrapper.toast("已导入" + imported + "位客户");
        loadCustomers();
    }

    @UiThread
    void startClientImportedFragment() {
        if (getActivity() == null) {
            return;
        }
        // Opens the manual selection screen. Unlike the session screens, it keeps this one in the
        // back stack.
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientImportedFragment_.class.getName());
        startActivity(intent);
    }

    // ---- sharing ----

    /**
     * Shares my business card page, with my avatar as its picture.
     */
    @UiThread
    void showShareDialog(Bitmap bitmap) {
        // Returns if the fragment is detached. The share link is the host configured for the
        // current environment plus the sales id. The text is the name with the bio, or with a
        // fixed line when the bio is null or empty.
        if (getActivity() == null) {
            return;
        }
        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        SocialShareView shareView = SocialShareView_.build(getActivity());
        shareView.setActivity(getActivity());
        shareView.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        shareView.setTitle("分享名片");
        String host = CyvaToConfiguration_.getInstance_(mContext)
                .getShareConfig(CyvaToApplication_.currentEnvironment).get("host");
        String webUrl = host + "/share/sales/" + salesPerformance.getSalesId() + "?isShare=true";
        String shareTitle = "欢迎找我，体验专属理财师服务";
        String weiboContent = shareTitle + "，点击查看：";
        String shareContent = salesPerformance.getBio() != null && salesPerformance.getBio().length() > 0
                ? salesPerformance.getSalesName() + " - " + salesPerformance.getBio()
                : salesPerformance.getSalesName() + " - 一生能够积累多少财富，不取决于你能赚多少，而取决于你如何理财";
        shareView.setShareContent(shareContent, shareTitle, weiboContent, shareTitle, webUrl, new UMImage(getActivity(), bitmap));
        dialog.setContentView(shareView);
        // The share view's parent is the bottom sheet container, and its behaviour sets the
        // sheet's peek height to 900 px.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) shareView.getParent());
        behavior.setPeekHeight(900);
        dialog.show();
    }

    // ---- shortcuts ----

    @Click(R.id.llBookOrder)
    void llBookOrderOnClick() {
        // Each order shortcut passes a tab index from 0 to 4 to openOrders, in the order of
        // ORDER_STATUS_NAMES.
        openOrders(0);
    }

    @Click(R.id.llSigning)
    void llSigning() {
        openOrders(1);
    }

    @Click(R.id.llUnPaid)
    void llUnPaidOnClick() {
        openOrders(2);
    }

    @Click(R.id.llPending)
    void llPendingOnClick() {
        openOrders(3);
    }

    @Click(R.id.llProcessed)
    void llProcessedOnClick() {
        openOrders(4);
    }

    @Click(R.id.llMyStore)
    void llMyStoreOnClick() {
        startActivity(new Intent(mContext, MyShopActivity_.class));
    }

    @Click(R.id.rlPartner)
    void rlPartnerOnClick() {
        openFragment(PartnerFragment_.class, null);
    }

    @Click(R.id.civAvatar)
    void civAvatarOnClick() {
        startActivity(new Intent(mContext, PersonalCenterActivity_.class));
    }

    @Click(R.id.llProduct)
    void llProductOnClick() {
        // Switches the main window's tabs by index (1, 2 and 4 here) through changeTab.
        changeTab(1);
    }

    @Click(R.id.rlCustomer)
    void rlCustomerOnClick() {
        changeTab(2);
    }

    @Click(R.id.rlCommunity)
    void rlCommunityOnClick() {
        changeTab(4);
    }

    @Click(R.id.rlMessage)
    void rlMessageOnClick() {
        startActivity(AliHelper.getIMKit().getConversationActivityIntent());
    }

    @Click(R.id.rlMyCard)
    void rlMyCardOnClick() {
        startActivity(new Intent(mContext, MyCardActivity_.class));
    }

    @Click(R.id.myCommission)
    void rlCommissionFromSaleOnClick() {
        // Passes the last loaded total commission, which is 0 before the first load, to the
        // commission screen.
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", GetCommissionBySaleFragment_.class.getName());
        intent.putExtra(GetCommissionBySaleFragment.COMMISSION_AMOUNT, commissionTotal);
        startActivity(intent);
    }

    @Click(R.id.rlViews)
    void rlViewsOnClick() {
        openFragment(ViewsFragment_.class, null);
    }

    @Click(R.id.rlLikes)
    void rlLikesOnClick() {
        openFragment(LikesFragment_.class, null);
    }

    @Click(R.id.llShareCard)
    void llShareCardOnClick() {
        // Does nothing before a record is stored. The sheet opens only once the avatar has loaded,
        // so no sheet appears if loading fails.
        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
        if (salesPerformance == null) {
            return;
        }
        // The share sheet opens once the avatar is loaded as its 72x72 picture.
        Glide.with(mContext.getApplicationContext()).load(salesPerformance.getSalesAvater()).asBitmap()
                .into(new SimpleTarget<Bitmap>(72, 72) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        showShareDialog(resource);
                    }
                });
    }

    /**
     * The orders tab of the main window on the tab of that status (0 new ... 4 paid): the main
     * window opens again in place of this one, and the orders fragment reads the status from it.
     */
    private void openOrders(int status) {
        // CLEAR_TOP removes the activities above an existing main window. Tab 3 of the main window
        // is its orders tab, and CURRENT_STATUS picks the status tab within it.
        Intent intent = new Intent(mContext, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.CURRENT_TAB, 3);
        intent.putExtra(OrderManageFragment.CURRENT_STATUS, status);
        startActivity(intent);
    }

    /**
     * Local midnight today in epoch milliseconds, found by zeroing the time fields of the current
     * Calendar in the default time zone.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only MainActivity has tabs; in any other activity the click does nothing.
     */
    private void changeTab(int index) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changePage(index);
        }
    }

    /**
     * Opens the fragment class in FragmentActivity by name. If a bundle is given, its entries are
     * copied into the intent extras.
     */
    private void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", fragmentClass.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
