/*
 * Shows one sales product's detail screen and lets the user add it to or remove it from their
 * store, order it, share it and open its documents. initViews registers for EventBus, reads the
 * product id and selling flag from the intent, and calls loadData on a worker thread. loadData
 * fills productDetail and splits its media into videoList and docList, then hands off to initView
 * on the UI thread, which fills every view. Input dialogs return their text as EventBus events,
 * which onEventMainThread routes to addProduct or sendEmail; these update isSelling and the UI
 * through @UiThread helpers. onDestroy cancels the timer and unregisters from EventBus.
 */
package com.talraria.android.activity.sales.product;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.sales.account.InstitutionDetailActivity_;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.fragment.sales.commission.CommissionsFragment_;
import com.talraria.android.fragment.sales.order.BuyProductFragment_;
import com.talraria.android.fragment.sales.order.OrderManageFragment_;
import com.talraria.android.fragment.sales.order.ProductOrderFragment_;
import com.talraria.android.fragment.sales.product.ContentDetailFragment_;
import com.talraria.android.fragment.sales.product.ProductEditFragment_;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.listener.AnimationToolBarScrollChangeListener;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.CustomerList;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ForwardItemView;
import com.talraria.android.view.common.HorizontalListView;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.view.common.TitleView;
import com.talraria.android.view.common.UpDownTextView;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.talraria.android.view.sales.product.DateProgressBar;
import com.talraria.android.view.sales.product.LineChartView;
import com.talraria.android.view.sales.product.ProductInfoItem;
import com.talraria.android.view.sales.product.ProductInfoItem_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.AddProductOpinion;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.ProductDetail;
import com.cyvato.spfs.client.model.ProductDetailV2;
import com.cyvato.spfs.client.model.ProductIncome;
import com.cyvato.spfs.client.model.ProductMedia;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_sales_product_detail)
public class SalesProductDetailActivity extends BaseActivity {


    @ViewById
    ToolbarTransparent toolbar;
    @ViewById
    RelativeLayout rlHeader;
    @ViewById
    ImageView ivHeadBackground;
    @ViewById
    TextView tvProductType;
    @ViewById
    TextView tvProductStatus;
    @ViewById
    TextView tvProductName;
    @ViewById
    TextView tvInvestInfo;

    /**
     * Shows the expected annual return with a smaller "%" suffix, or the underwriting age for
     * product type id 6.
     */
    @ViewById
    UpDownTextView tvAnnualizedReturn;
    /**
     * Shows the last entry of the commission rate list as a percentage, and opens the full list
     * when tapped.
     */
    @ViewById
    TextView tvCommissionRate;
    @ViewById
    TextView tvProgressTitle;

    @ViewById
    LinearLayout llBaseInfo;
    @ViewById
    LinearLayout llDocData;
    @ViewById
    RelativeLayout parentPanel;
    @ViewById
    ForwardItemView fivOrder;


    @ViewById
    Button btnProduct;
    @ViewById
    Button btnOrderProduct;

    @ViewById
    HorizontalListView hlvVideo;

    /**
     * Receives only media whose type is exactly "video/mp4"; it is filled once by loadData and
     * read by VideoAdapter and the horizontal list's click handler.
     */
    private List<ProductMedia> videoList = new ArrayList<>();
    /**
     * Receives every media item that is not "video/mp4"; initView turns each one into a tappable
     * row in llDocData.
     */
    private List<ProductMedia> docList = new ArrayList<>();
    /**
     * Stays null until loadData succeeds, which is why the share, reason and order handlers check
     * it before use.
     */
    private ProductDetailV2 productDetail;
    private Context mContext;

    @ViewById
    ProgressBar pbProgress;
    @ViewById
    TitleView cvVideo;
    @ViewById
    TitleView cvDocData;
    @ViewById
    TextView tvRemainTime;
    @ViewById
    LinearLayout llStatusMemo;
    @ViewById
    TextView tvRecommendedReason;
    @ViewById
    LinearLayout llRecommendedPart;
    @ViewById
    LinearLayout llRecommendedReason;
    @ViewById
    NestedScrollView mScrollView;
    @ViewById
    LinearLayout rlProgress;
    @ViewById
    LineChartView lcLineChart;
    @ViewById
    LinearLayout llChart;
    @ViewById
    DateProgressBar dpDateProgress;
    @ViewById
    LinearLayout llViewAnnualizedReturn;
    @ViewById
    ImageView ivViewAllAnnualizedReturn;
    @ViewById
    LinearLayout llCommissionTitle;
    @ViewById
    TextView tvCommissionRateTitle;
    @ViewById
    LinearLayout isStoreIssued;
    @ViewById
    ImageView ivButtonInstruction;
    @ViewById
    TextView isProxy;
    @ViewById
    FrameLayout flInstruction;
    @ViewById
    UpDownTextView utvDeadline;
    @ViewById
    View emptyView;
    @ViewById
    Button btnEdit;

    /**
     * The most recently created InputDialogFragment, shared by the recommendation and email flows;
     * onEventMainThread acts on an event only while this dialog is visible.
     */
    private InputDialogFragment dialogFragment;
    /**
     * Whether the product is in the user's store; it is set first from the intent extra, then from
     * the server in initView, then by addProduct and removeProduct.
     */
    private boolean isSelling;
    /**
     * Intent extra holding a string; only the exact value "true" counts as selling, and any other
     * non-empty value counts as not selling.
     */
    public static final String IS_SELLING = "SalesProductDetailActivity.is_selling";
    /**
     * Intent extra holding the product id as an int; a missing extra gives 0, which is sent to the
     * API unchanged.
     */
    public static final String PRODUCT_ID = "SalesProductDetailActivity.product_id";
    private int productId;
    private TextView tvCurrentLength;

    /**
     * Ends up holding the name from the last LINK attribute whose JSON content parsed.
     */
    private String productCompany;
    /**
     * Request code for the recommended-reason editor; onResult also compares the returned result
     * code against this value.
     */
    public static final int RECOMMENDED_REASON_REQUEST_CODE = 1;

    /**
     * Attribute list from the loaded detail; initProductInfo turns these into rows in llBaseInfo,
     * in the order they arrive.
     */
    private List<Attribute> detailAttribute;

    /**
     * Setup order matters: EventBus is registered before any dialog can post to it, the intent
     * extras give the bottom button a provisional state before the network reply, and the timer
     * starts last.
     */
    @AfterViews
    void initViews() {
        this.mContext = this;
        // greenrobot EventBus rejects a second registration of the same subscriber, so
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar.initCenterTitle(R.string.product_detail);
        toolbar.setTitleMaxEms(10);//防止title长度过长
        toolbar.initDefaultLeft(this);
        toolbar.initRight(R.mipmap.share_white);
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is ignored until loadData has filled productDetail.
                if (productDetail != null) {
                    shareProductDetail(productDetail);//分享页面
                }
            }
        });
        productId = getIntent().getIntExtra(PRODUCT_ID, 0);
        String tempIsSelling = getIntent().getStringExtra(IS_SELLING);
        // If the extra is missing or empty, isSelling stays false and the button keeps its layout
        // text until initView replaces it with the server value.
        if (!StringUtil.isEmpty(tempIsSelling)) {
            isSelling = "true".equals(tempIsSelling);
            btnProduct.setText(getString(isSelling ? R.string.sales_product_remove_sure : R.string.sales_product_add_sure));
            llRecommendedPart.setVisibility(isSelling ? View.VISIBLE : View.GONE);
        }

        // Replaces the adapter created by the field initializer, so the list uses this instance.
        videoAdapter = new VideoAdapter();
        hlvVideo.setAdapter(videoAdapter);
        hlvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item with a thumbnail whose type is not "image/png" opens the video player
                // with its path. Any other item opens the photo browser with a one-item list, with
                // deletion disabled and the row position as the selected index.
                if (!"image/png".equals(videoList.get(position).getType()) && !StringUtil.isEmpty(videoList.get(position).getThumbnail())) {
                    Intent intent = new Intent(mContext, VideoShowActivity_.class);
                    intent.putExtra("video_path", videoList.get(position).getPath());
                    startActivity(intent);
                } else {
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(videoList.get(position).getPath());
                    Intent intent = new Intent(mContext, PhotoBrowserActivity_.class);
                    intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
                    intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", false);
                    intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
                    startActivity(intent);
                }
            }
        });
        // Before the scroll threshold, the toolbar shows the white share icon and the generic
        // title. After it, the toolbar shows the blue icon and the product name.
        mScrollView.setOnScrollChangeListener(new AnimationToolBarScrollChangeListener(toolbar) {
            @Override
            public void changeBefore(ToolbarTransparent toolbar) {
                toolbar.initRight(R.mipmap.share_white);
                toolbar.initCenterTitle(R.string.product_detail);

            }

            @Override
            public void changedAfter(ToolbarTransparent toolbar) {
                toolbar.initRight(R.mipmap.share_blue);
                // Falls back to the generic title if the product has not loaded yet.
                toolbar.initCenterTitle(productDetail != null ? productDetail.getName() : getResources().getString(R.string.product_detail));

            }
        });
        //获取网络请求
        loadData();
        // Each one-second tick updates the TextViews held in tvRemainList.
        remainTimer.start();
    }


    /**
     * greenrobot EventBus delivers methods with this name on the main thread. The event object
     * carries the text typed into the input dialog.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            // The recommendation text becomes the opinion sent by addProduct.
            case EventBusType.POST_PRODUCT_RECOMMENDATION://添加到店铺
                if (dialogFragment.isVisible()) {
                    addProduct(event.getObj().toString());
                }
                break;
            // The typed address is passed to sendEmail, which asks the server to mail the product
            // documents.
            case EventBusType.POST_EMAIL://发送邮件
                if (dialogFragment.isVisible()) {
                    sendEmail(event.getObj().toString());
                }
                break;
        }
    }

    /**
     * Runs on a worker thread. It fetches the V2 detail, sorts its media, keeps the attributes,
     * then calls initView, which is posted to the UI thread. The finally block hides the loading
     * indicator whether the request succeeds or throws ApiException.
     */
    @Background
    void loadData() {
        ProductApi productApi = new ProductApi();
            try {
                showLoading();
                productDetail = productApi.getSalesProductV2(productId);
                // Sorting example: a "video/mp4" item goes to videoList, while "application/pdf"
                // and "image/jpeg" items go to docList.
                if (productDetail.getMedia() != null && productDetail.getMedia().size() > 0) {
                    for (ProductMedia media : productDetail.getMedia()) {
                        if (!media.getType().equals("video/mp4")) {
                            docList.add(media);
                        } else {
                            videoList.add(media);
                        }
                    }

                }
                detailAttribute  = productDetail.getAttributes();
                // initView is a @UiThread method, so this call posts the view work to the main
                // thread instead of touching views from this worker thread.
                initView();
            } catch (ApiException e) {
                exceptionHandler.handleApiException(e);
            } finally {
                hideLoading();
            }
    }

    @Background
    void sendEmail(String mail) {
        ProductApi productApi = new ProductApi();
        try {
            LoadingDialog.showDialog(this);
            productApi.getProductMail(productDetail.getProductId(), mail);
            showToast("发送成功");
            dismissPopupWindow();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Fills the whole screen from productDetail in one pass. Later steps override earlier ones in
     * several places: the store-issued block overrides the isProxy and chart visibility, and the
     * type id 6 block overrides the deadline title.
     */
    @SuppressWarnings("ResourceAsColor")
    @UiThread
    void initView() {
        // Returns without touching views when no detail arrived, for example after an
        // ApiException.
        if (this == null || productDetail == null) {
            return;
        }
        // Hides the placeholder once data is present.
        emptyView.setVisibility(View.GONE);
        ImageHelper.loadWithoutDef(productDetail.getImage(), ivHeadBackground);

        // Every type except id 6 shows a summary line of total size and minimum investment, plus
        // the payment-interest type when present, joined by " | ", and a sale status label.
        if (productDetail.getProductTypeId().intValue() != 6) {
            String tempInvestInfo = "总规模" + StringUtil.formatTenThousand(productDetail.getTotal().floatValue());
            tempInvestInfo += " | " + StringUtil.formatTenThousand(productDetail.getMinimumAmount().floatValue()) + "起投";
            if (!StringUtil.isEmpty(productDetail.getPaymentInterestType())) {
                tempInvestInfo += " | " + productDetail.getPaymentInterestType();
            }
            tvInvestInfo.setText(tempInvestInfo);

            // Maps the server status names preparing, fundraising and finished to Chinese labels.
            // Any other name leaves the layout's text but still makes the view visible.
            if (productDetail.getSaleStatusName().equals("preparing")) {
                tvProductStatus.setText("预热中");
            } else if (productDetail.getSaleStatusName().equals("fundraising")) {
                tvProductStatus.setText("募集中");
            } else if (productDetail.getSaleStatusName().equals("finished")) {
                tvProductStatus.setText("募集已结束");
            }
            tvProductStatus.setVisibility(View.VISIBLE);
        }else {
            tvInvestInfo.setVisibility(View.GONE);
            tvProductStatus.setVisibility(View.GONE);
        }
        tvProductType.setText(productDetail.getProductTypeName());
        // Shows the proxy tag only when the flag is present and true. A store-issued product
        // reuses the same view below with different text.
        isProxy.setVisibility(productDetail.getIsProxyProduct() != null && productDetail.getIsProxyProduct() ? View.VISIBLE : View.GONE);
        // Product type id 3 gets the "front-end commission" title, and every other type gets
        // "commission ratio".
        tvCommissionRateTitle.setText(productDetail.getProductTypeId() == 3 ? "前端佣金" : "返佣比例");

        //添加统计图
        if (productDetail.getProductTypeId().intValue() == 2) {
            llChart.setVisibility(View.VISIBLE);
            if (productDetail.getIsValuedToday() != null && productDetail.getIsValuedToday()) {
                dpDateProgress.setTvStartLabel("今日购买（" + productDetail.getValueDate() + "）");
            } else {
                dpDateProgress.setTvStartLabel("今日购买");
                dpDateProgress.setTvLabel1("明日起息");
            }
            int i = StringUtil.add(productDetail.getInvestPeriod(), 0);
            // The maturity timestamp is the invest period added in its unit. The payout date
            // applies the two-argument addDate overload with 3 on top of that timestamp.
            long addDate = DateHelper.addDate(i, productDetail.getInvestPeriodUnit());
            dpDateProgress.setTvPointTime2(Long.valueOf(addDate));
            dpDateProgress.setTvLabel2("到期日");
            dpDateProgress.setTvEndDate(DateHelper.addDate(DateHelper.addDate(i, productDetail.getInvestPeriodUnit()), 3));
            dpDateProgress.setTvEndLabel("预计本息到账日");
            // Both series are scaled to a 100,000 investment; the bank's is truncated to whole
            // units. A bank rate of 0.0035 gives 350, and a product rate of 0.045 gives 4500.
            int v1 = (int) (productDetail.getBankIncome() * 100000);
            // The product series uses getCommissionRate scaled to 100,000. For float income it
            // picks the income tier nearest 100,000, and otherwise it uses the expected annual
            // revenue.
            lcLineChart.initView(v1, StringUtil.format(getCommissionRate() * 100000));
            lcLineChart.setTitle("如投入10万元，可获收益对比（元）");
            lcLineChart.setFirstChartLabel("银行活期收益");
            lcLineChart.setSecondChartLabel("本产品收益");
        }
        // Store-issued products show the edit button and the self-operated tag, and hide the date
        // timeline and commission. Their chart is also hidden when income is floating.
        if (productDetail.getIsStoreIssued()) {
            isProxy.setText("店铺自营");
            isProxy.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);
            isStoreIssued.setVisibility(View.VISIBLE);
            dpDateProgress.setVisibility(View.GONE);
            llCommissionTitle.setVisibility(View.GONE);
            tvCommissionRate.setVisibility(View.GONE);
            if ("float".equals(productDetail.getIncomeType())) {
                llChart.setVisibility(View.GONE);
            }
            ivButtonInstruction.setImageResource(R.mipmap.instruction_product_detail_self);
        }

        // A "%" drawn at 17dp (the true flag means dip units), appended after both the return and
        // the commission numbers so the symbol is smaller than the figure.
        SpannableString spannableString = new SpannableString("%");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(17, true);
        spannableString.setSpan(sizeSpan, 0, "%".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvProductName.setText(productDetail.getName());
        tvAnnualizedReturn.setTitleTextViewColor(R.color.text_red);
        // Type id 6 puts the underwriting age in the label, uses a black title, and changes the
        // caption to "underwriting age".
        if (productDetail.getProductTypeId().intValue() == 6) {
            tvAnnualizedReturn.setLabel(productDetail.getUnderwritingAge());
            tvAnnualizedReturn.getTitleTextView().setTextColor(getResources().getColor(R.color.text_black));
            tvAnnualizedReturn.setText("承保年龄");
        } else {
            // Revenue is stored as a fraction, so 0.065 is passed to formatDigital as 6.5 and the
            // "%" span follows. A missing or non-positive value shows "--".
            if (productDetail.getExpectAnnualRevenue() != null && productDetail.getExpectAnnualRevenue() > 0) {
                tvAnnualizedReturn.setLabel(StringUtil.formatDigital(productDetail.getExpectAnnualRevenue() * 100));
                tvAnnualizedReturn.getTitleTextView().append(spannableString);
            } else {
                tvAnnualizedReturn.setLabel("--");
            }
        }

        // Tapping the return area opens the income tiers as JSON, with type 2, only when the tier
        // list is non-empty.
        if (productDetail.getIncomes() != null && productDetail.getIncomes().size() > 0) {
            ivViewAllAnnualizedReturn.setVisibility(View.VISIBLE);
            llViewAnnualizedReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCommissionsActivity(JsonUtil.getGson().toJson(productDetail.getIncomes()), 2);
                }
            });
        }
        if (productDetail.getCommissionRates() != null && productDetail.getCommissionRates().size() > 0) {
            // The last rate in the list is the one displayed: rates 0.010 and 0.015 give 1.5
            // followed by the "%" span.
            float tempRate = productDetail.getCommissionRates().get(productDetail.getCommissionRates().size() - 1).getRate() * 100;
            String tempRateString = StringUtil.formatDigital(tempRate);
            tvCommissionRate.setText(tempRateString);
            tvCommissionRate.append(spannableString);
            tvCommissionRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping opens the full rate list as JSON with type 1.
                    startCommissionsActivity(JsonUtil.getGson().toJson(productDetail.getCommissionRates()), 1);
                }
            });
        }
        // A non-zero locked period takes precedence over the plain invest period. investPeriod
        // stays 0 when neither applies, which leaves the deadline label unset except for type id
        // 6.
        int investPeriod = 0;
        if (productDetail.getLockedInvestPeriod() != null && productDetail.getLockedInvestPeriod() != 0) {
            investPeriod = productDetail.getLockedInvestPeriod();
            utvDeadline.setText(mContext.getResources().getString(R.string.invest_period));
        } else if (productDetail.getInvestPeriod() != null && productDetail.getInvestPeriod() > 0) {
            investPeriod = productDetail.getInvestPeriod();
            utvDeadline.setText(mContext.getResources().getString(R.string.deadline));
        } else {
            utvDeadline.setText("--");
        }



        // Starts from the numeric period followed by whatever integer2String builds from the exit
        // and extended cycles with "+". The unit is added only when the period is positive.
        String investPeriodAgo = investPeriod + StringUtil.integer2String(productDetail.getExitCycle(), "+") + StringUtil.integer2String(productDetail.getExtendedCycle(), "+");
        if (productDetail.getProductTypeId().intValue() == 6) {
            utvDeadline.setLabel(productDetail.getProtectionPeriod());
            utvDeadline.setText("保障期限");
        } else if (investPeriod > 0) {
            // Months use the param_month string resource. Any other unit string from the server is
            // appended as is.
            if (productDetail.getInvestPeriodUnit().equals("月")) {
                investPeriodAgo = mContext.getResources().getString(R.string.param_month, investPeriodAgo);
                utvDeadline.setLabel(investPeriodAgo);
            } else {
                investPeriodAgo += productDetail.getInvestPeriodUnit();
                utvDeadline.setLabel(investPeriodAgo);
            }
        }


        // Recruitment is a fraction, so 0.73 animates progress to 73. The animation decelerates
        // over 500 ms after a 500 ms delay.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(pbProgress, "progress", (int) (productDetail.getRecruitment() * 100));
        progressAnimator.setDuration(500);//设置动画播放时长
        progressAnimator.setStartDelay(500);//设置动画延迟播放时间
        progressAnimator.setInterpolator(new DecelerateInterpolator());//减速
        progressAnimator.start();
        // The funding progress block is hidden for type ids 1 and 6 and for store-issued products.
        if (productDetail.getProductTypeId().intValue() == 1 || productDetail.getProductTypeId().intValue() == 6|| productDetail.getIsStoreIssued()) {
            rlProgress.setVisibility(View.GONE);
        } else {
            rlProgress.setVisibility(View.VISIBLE);
        }
        tvProgressTitle.setText(getString(R.string.txt_collection_rate_with_value, (int) (productDetail.getRecruitment() * 100) + "%"));
        // The fundraising flag just below decides the final enabled state of the order button.
        btnOrderProduct.setEnabled(productDetail.getSaleStatusId() != null && productDetail.getSaleStatusId() == 2);
        //限制按钮状态
        if (productDetail.getIsInFundraising()) {
            btnOrderProduct.setEnabled(true);
        } else {
            btnOrderProduct.setEnabled(false);
        }
        //理财产品按钮显示为购买
        if (productDetail.getProductTypeId().intValue() == 1) {
            btnOrderProduct.setText("购买");
        }

        //根据视频数量控制
        if (videoList.size() > 0) {
            videoAdapter.notifyDataSetChanged();
        }
        hlvVideo.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
        cvVideo.setVisibility(videoList.size() > 0 ? View.VISIBLE : View.GONE);
        cvDocData.setVisibility(docList != null && docList.size() > 0 ? View.VISIBLE : View.GONE);
        // The document section's right-hand action opens the email dialog. The typed address comes
        // back as a POST_EMAIL event.
        cvDocData.setOnRightOperation(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(InputDialogFragment.DialogType.SendEmail, "");
            }
        });

        // Each document becomes a 44dp row showing its name and formatted size. Image types open
        // the photo browser, and every other type goes through openPdf, which opens the download
        // as a PDF.
        for (final ProductMedia media : docList) {
            ForwardItemView forwardItemView = new ForwardItemView(mContext, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.convertDpToPixelInt(mContext, 44));
            forwardItemView.setLayoutParams(params);
            forwardItemView.setGravity(Gravity.CENTER_VERTICAL);
            forwardItemView.setLeftText(media.getName());
            forwardItemView.setRightText(StringUtil.size(media.getSize().intValue()));
            forwardItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media.getType().contains("image/")) {
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(media.getPath());
                        PhotoBrowserActivity_.intent(mContext)
                                .photos(photos).currentItem(0)
                                .enableDelete(false).type(0).start();
                    } else {
                        openPdf(media);
                    }
                }
            });
            // Rows are appended to llDocData, so each run of initView adds another set.
            llDocData.addView(forwardItemView);
        }

        //动态展示产品基本信息
        initProductInfo();

        //剩余时间
        if (!StringUtil.isEmpty(productDetail.getStatusMemo())) {
            llStatusMemo.setVisibility(View.VISIBLE);
            tvRemainTime.setText(productDetail.getStatusMemo());
        } else {
            tvRemainTime.setText("--");
            llStatusMemo.setVisibility(View.GONE);
        }

        //订单数量
        fivOrder.setRightText(productDetail.getOrderCount() + "");
        //推荐语
        tvRecommendedReason.setText(productDetail.getProductOpinion());
        //底部按钮添加
        isSelling = productDetail.getIsSelling();
        btnProduct.setText(getString(isSelling ? R.string.sales_product_remove_sure : R.string.sales_product_add_sure));
        llRecommendedPart.setVisibility(isSelling ? View.VISIBLE : View.GONE);


        // The instruction overlay appears once. The flag is saved through UserManager immediately,
        // so later visits skip it.
        if (!UserManager.getInstance().isInstructedProductDetail()) {
            flInstruction.setVisibility(View.VISIBLE);
            UserManager.getInstance().setInstructedProductDetail(true);
        }

    }

    /**
     * Builds one ProductInfoItem per attribute that has content in its first valued option. The
     * row is built by attribute type: LINK JSON becomes a tappable institution link, HTML becomes
     * plain text, and anything else is shown raw. Its displayType can then add copy, "more" or
     * percentage behaviour. An attribute with no option, empty content or unparsable LINK JSON is
     * skipped.
     */
    private void initProductInfo() {
        for (final Attribute attribute : detailAttribute) {
            final AttributeOption option = attribute.getValuedOptions().isEmpty() ? null : attribute.getValuedOptions().get(0);

            // The item is built before the skip checks, so a skipped attribute leaves an item that
            // is never added.
            ProductInfoItem itemName = ProductInfoItem_.build(mContext);
            if (option == null || StringUtil.isEmpty(option.getContent())) {
                continue;
            }
            final String content = option.getContent().trim();
            if (attribute.getType().equals(Attribute.TypeEnum.LINK)) {
                try {
                    // LINK content is a JSON object such as {"id":12,"name":"Fund Co"}: the row
                    // shows "Fund Co", and tapping opens the institution detail with COMPANY_ID
                    // 12.
                    JSONObject jObject = new JSONObject(content);
                    final int id = jObject.getInt("id");
                    productCompany = jObject.getString("name");
                    itemName.initData(attribute.getDisplayName(), jObject.getString("name"),new ProductInfoItem.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(SalesProductDetailActivity.this, InstitutionDetailActivity_.class);
                            intent.putExtra("InstitutionDetailActivity.COMPANY_ID", id);
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
            } else if (attribute.getType().equals(Attribute.TypeEnum.HTML)) {
                //针对html做html展示
                itemName.initData(attribute.getDisplayName(), Html.fromHtml(content.replace("</br>", "<br>")).toString());
            } else {
                itemName.initData(attribute.getDisplayName(), content);
            }

            // Plain-text form of the content, used by the copy action.
            final String contentStr = Html.fromHtml(content.replace("</br>","<br>")).toString();
            if (attribute.getDisplayType() != null) {
                // "copy" puts the plain text on the clipboard when the item's copy control is
                // tapped.
                if (attribute.getDisplayType().equals("copy")) {
                    itemName.setNeedCopy(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager myClipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData myClip= ClipData.newPlainText("text",contentStr);
                            myClipboard.setPrimaryClip(myClip);
                            showToast("已复制到剪切板");
                        }
                    });
                } else if (attribute.getDisplayType().equals("more")) {
                    //处理多个attribute问题：
                    String childContent = "";
                    String childType = "";
                    if (attribute.getChildren() != null && attribute.getChildren().size() > 0) {
                        Attribute child;
                        if (attribute.getChildren().size() > 1) {
                            child = attribute.getChildren().get(1);
                        } else {
                            child = attribute.getChildren().get(0);
                        }
                        childContent = child.getValuedOptions().get(0).getContent();
                        childType = child.getType().toString();
                    } else {
                        childContent = option.getContent();
                        childType = attribute.getType().toString();
                        itemName.setContentLines(2);
                    }
                    final String content1 = childContent;
                    final String type1 = childType;
                    itemName.setHasMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ContentDetailFragment.TITLE", attribute.getDisplayName());
                            bundle.putString("ContentDetailFragment.CONTENT", content1);
                            bundle.putString("ContentDetailFragment.TYPE", type1);
                            openFragment(ContentDetailFragment_.class, bundle);
                        }
                    });
                } else if (attribute.getDisplayType().equals("percentage")) {
                    itemName.initData(attribute.getDisplayName(), StringUtil.formatDigital(Double.valueOf(option.getContent())*100) + "%");
                }
            }

            llBaseInfo.addView(itemName);

        }
    }

    /**
     * Downloads the media file into the external storage root under its own name, so two documents
     * with the same name share one file. It then asks the system to view the file as
     * application/pdf.
     */
    private void openPdf(ProductMedia media) {
        LoadingDialog.showDialog(mContext);
        String url = media.getPath();
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), media.getName()) {
                    @Override
                    public void inProgress(float progress) {
                        Log.i("TAG", "inProgress" + progress);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed download hides the loading indicator and shows a failure toast.
                        Log.i("TAG", "onError");
                        hideLoading();
                        showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response) {
                        hideLoading();
                        // The viewer is launched only if the downloaded file exists.
                        if (response.exists()) {
                            Uri path = Uri.fromFile(response);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(path, "application/pdf");
                            // If no installed app can view PDFs, the user is asked to install one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                DialogWrapper.toast("请安装PDF阅读器");
                            }
                        }
                    }
                });
    }


    /**
     * Returns the rate, as a fraction, that is used for a 100,000 investment. Non-float income
     * returns the expected annual revenue. Float income uses the tier list: the first tier that
     * contains 100,000 wins, and a tier with no positive upper bound is returned as soon as it is
     * reached. Otherwise the tier whose nearer bound is closest to 100,000 wins, and an empty or
     * missing list gives 0. Example: tiers 0–50,000 at 0.04, 50,000–80,000 at 0.045 and
     * 150,000–300,000 at 0.05 have nearest-bound distances of 50,000, 20,000 and 50,000, so 0.045
     * is returned.
     */
    private float getCommissionRate() {
        float tempRate = 0;
        if ("float".equals(productDetail.getIncomeType())) {
            List<ProductIncome> incomes = productDetail.getIncomes();
            if (incomes != null && incomes.size() > 0) {
                float tempDiffer = 0;

                for (int i = 0; i < incomes.size(); i++) {
                    ProductIncome income = incomes.get(i);
                    // The lower bound is inclusive and the upper bound exclusive: a tier of
                    // 100,000–200,000 matches, while 50,000–100,000 does not.
                    if (100000 >= income.getScaleLower() && income.getScaleHigher() != null && 100000 < income.getScaleHigher()) {
                        return income.getIncome();
                    }
                    if (income.getScaleHigher() != null && income.getScaleHigher() > 0) {
                        float tempDiffer1;

                        if (Math.abs(income.getScaleLower() - 100000) < Math.abs(income.getScaleHigher() - 100000)) {
                            tempDiffer1 = Math.abs(income.getScaleLower() - 100000);
                        } else {
                            tempDiffer1 = Math.abs(income.getScaleHigher() - 100000);
                        }
                        // The first tier seeds the running minimum. Later tiers replace it only
                        // when strictly closer, so on a tie the earlier tier wins.
                        if (i == 0) {
                            tempDiffer = tempDiffer1;
                            tempRate = income.getIncome();
                        } else {
                            if (tempDiffer1 < tempDiffer) {
                                tempDiffer = tempDiffer1;
                                tempRate = income.getIncome();
                            }
                        }

                    } else {
                        return income.getIncome();
                    }

                }
                return tempRate;
            }
        } else {
            tempRate = productDetail.getExpectAnnualRevenue();
        }
        return tempRate;
    }

    /**
     * Opens the reason editor with the current opinion and product id. The edited text comes back
     * through onResult.
     */
    @Click(R.id.llRecommendedReason)
    void llRecommendedReasonOnClick() {
        if (productDetail != null) {
            Intent intent = new Intent(mContext, RecommendedReasonActivity_.class);
            intent.putExtra("recommended_reason", productDetail.getProductOpinion());
            intent.putExtra("RecommendedReasonActivity.product_id", productDetail.getProductId()); //传递 productId
            startActivityForResult(intent, RECOMMENDED_REASON_REQUEST_CODE);
        }
    }

    /**
     * Opens the order list inside FragmentActivity, filtered to this product, with a back button.
     */
    @Click(R.id.fivOrder)
    void fivOrderOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderManageFragment_.class.getName());
        intent.putExtra("OrderManageFragment.NEED_BACK", true);
        intent.putExtra("OrderManageFragment.PRODUCT_ID", productId);
        startActivity(intent);
    }

    /**
     * Ordering requires the product to be in the store. Type id 1 uses BuyProductFragment with
     * getUnit, and the other types use ProductOrderFragment with getPurchaseUnit. Both get the
     * name, id, amount limits and store-issued flag.
     */
    @Click(R.id.btnOrderProduct)
    void btnOrderProductOnClick() {
        if (!isSelling) {
            DialogWrapper.toast(R.string.sales_product_please_add_first);
        } else if (productDetail != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            if (productDetail.getProductTypeId() == 1) {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", BuyProductFragment_.class.getName());
                intent.putExtra("ProductOrderFragment.PURCHASE_UNIT", productDetail.getUnit());

            } else {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductOrderFragment_.class.getName());
                intent.putExtra("ProductOrderFragment.PURCHASE_UNIT", productDetail.getPurchaseUnit());

            }
            intent.putExtra("ProductOrderFragment.product_name", productDetail.getName());
            intent.putExtra("ProductOrderFragment.product_id", productId);
            intent.putExtra("ProductOrderFragment.MIN_MUM_AMOUNT", productDetail.getMinimumAmount());
            intent.putExtra("ProductOrderFragment.MAX_MUN_AMOUNT", productDetail.getMaximumAmount());
            intent.putExtra("ProductOrderFragment.NEED_START_ACTIVITY", true);
            intent.putExtra("ProductOrderFragment.IS_STORE_ISSUE", productDetail.getIsStoreIssued());
            startActivity(intent);
        }
    }

    /**
     * When in the store, a confirm dialog leads to removeProduct, and only which == 1 triggers it.
     * When not in the store, the recommendation dialog opens prefilled with the current opinion,
     * and its submission arrives as POST_PRODUCT_RECOMMENDATION, which leads to addProduct.
     */
    @Click(R.id.btnProduct)
    void btnProductOnClick() {
        if (isSelling) {
            DialogWrapper.confirm(mContext, R.string.sales_product_remove_title, R.string.sales_product_remove_content, R.string.sales_product_remove_sure, R.string.txt_cancel,
                    new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                LoadingDialog.showDialog(mContext);
                                removeProduct();
                            }
                        }
                    });
        } else {
            showInputDialog();
        }

    }

    /**
     * Shows the issuing company in an alert only when the detail and a non-empty company name are
     * present.
     */
    @Click(R.id.isProxy)
    void isProxyOnClick() {
        if (productDetail == null || productDetail.getIssueCompany() == null || StringUtil.isEmpty(productDetail.getIssueCompany().getCompanyName())) {
            return;
        }
        String tempMessage = "本产品由" + productDetail.getIssueCompany().getCompanyName() + "发行， 已通过示例平台审核";
        DialogWrapper.alert(mContext, tempMessage);
    }

    @Click(R.id.flInstruction)
    void flInstructionOnClick() {
        flInstruction.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread because sendEmail and addProduct call it from worker threads. Nothing
     * happens if no dialog was ever created.
     */
    @UiThread
    void dismissPopupWindow() {
        if (this == null || dialogFragment == null) {
            return;
        }
        dialogFragment.dismiss();
    }

    /**
     * With no id given, AndroidAnnotations binds this handler to the view whose id matches the
     * method name. The button is shown only for store-issued products.
     */
    @Click
    void btnEdit() {
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductEditFragment_.class.getName());
        intent.putExtra("PRODUCT_TYPE_NAME", productDetail.getProductTypeName());
        intent.putExtra("PRODUCT_TYPE_ID", productDetail.getProductTypeId());
        intent.putExtra("PRODUCT_ID", productDetail.getProductId());
        startActivity(intent);
    }

    /**
     * Type 1 shows the commission list, titled by product type id 3 versus the others. Any other
     * type shows the list titled "expected return rate". Nothing opens if the activity is
     * finishing or the detail is gone.
     */
    @UiThread
    void startCommissionsActivity(String data, int type) {
        if (isFinishing() || productDetail == null) {
            return;
        }
        String title;
        if (productDetail.getProductTypeId() == 3) {
            title = "前端佣金";
        } else {
            title = "返佣比例";
        }
        if (type != 1) {
            title = "预期收益率";
        }
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", CommissionsFragment_.class.getName());
        intent.putExtra("CommissionsFragment.TYPE", type);
        intent.putExtra("CommissionsFragment.COMMISSIONS", data);
        intent.putExtra("CommissionsFragment.TITLE", title);
        startActivity(intent);

    }

    /**
     * Opens the recommendation dialog with the existing opinion as its starting text.
     */
    private void showInputDialog() {
        if (productDetail == null) {
            return;
        }
        showInputDialog(InputDialogFragment.DialogType.ProductRecommendation, productDetail.getProductOpinion());
    }

    /**
     * A fresh dialog replaces the previous reference each time, so onEventMainThread always checks
     * the visibility of the latest one.
     */
    private void showInputDialog(InputDialogFragment.DialogType type, String content) {
        dialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", type);
        bundle.putSerializable("InputDialogFragment.CONTENT", content);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "InputDialog");
    }

    /**
     * Runs on a worker thread. The id is wrapped in a CustomerList because the remove call takes a
     * list. Success flips isSelling before btnProductResult reads it, and the finally block hides
     * the loading dialog shown by the click handler.
     */
    @Background
    void removeProduct() {
        ProductApi productApi = new ProductApi();
        try {

            CustomerList param = new CustomerList();
            param.add(productId);
            productApi.removeFromStore(param);
            isSelling = false;
            btnProductResult();
            DialogWrapper.toast(mContext, R.string.sales_product_remove_success);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            LoadingDialog.hideDialog();
        }

    }

    /**
     * Syncs the button text and recommendation section with isSelling, then posts
     * RELOAD_PRODUCT_BRIEF_AND_PRODUCT so other EventBus subscribers can refresh.
     */
    @UiThread
    void btnProductResult() {
        if (this == null) {
            return;
        }
        btnProduct.setText(getString(isSelling ? R.string.sales_product_remove_sure : R.string.sales_product_add_sure));
        llRecommendedPart.setVisibility(isSelling ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new EventBusType(EventBusType.RELOAD_PRODUCT_BRIEF_AND_PRODUCT, "reload"));
    }

    /**
     * Runs on a worker thread and sends the typed reason as the product opinion. On success it
     * marks the product as selling, refreshes the UI, stores the reason locally and closes the
     * dialog.
     */
    @Background
    void addProduct(String reason) {
        ProductApi productApi = new ProductApi();
        AddProductOpinion addProductOpinion = new AddProductOpinion();
        addProductOpinion.setOpinion(reason);
        try {
            productApi.addToStore(productId, addProductOpinion);
            isSelling = true;
            btnProductResult();
            updateReasonText(reason);
            dismissPopupWindow();
            DialogWrapper.toast(mContext, R.string.e_msg_add_successfully);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Keeps the in-memory detail and the visible reason text in step, so the editor and later
     * dialogs start from the new text.
     */
    @UiThread
    void updateReasonText(String reason) {
        if (this == null) {
            return;
        }
        productDetail.setProductOpinion(reason);
        tvRecommendedReason.setText(reason);

    }

    /**
     * Called for request code 1. The new reason is applied only when the returned result code is
     * also 1.
     */
    @OnActivityResult(RECOMMENDED_REASON_REQUEST_CODE)
    void onResult(int resultCode, Intent data) {
        if (resultCode == RECOMMENDED_REASON_REQUEST_CODE) {
            productDetail.setProductOpinion(data.getStringExtra("recommended_reason"));
            tvRecommendedReason.setText(data.getStringExtra("recommended_reason"));
        }
    }

    /**
     * Cancelling the timer stops ticks after the activity is gone. Unregistering keeps EventBus
     * from holding and calling this dead activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remainTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * A single countdown shared by every tracked view. Each view handled in a tick subtracts 1000,
     * so with two tagged views it drops by 2000 per tick.
     */
    private long countDownTime;
    /**
     * Long.MAX_VALUE as the duration keeps the timer ticking every second until onDestroy cancels
     * it. The field is initialized at construction, so it exists before initViews calls start.
     */
    private RemainTimer remainTimer = new RemainTimer(Long.MAX_VALUE, 1000);


    /**
     * Weak references let tracked TextViews be collected even while the timer runs.
     */
    List<WeakReference<TextView>> tvRemainList = new ArrayList<>();

    class RemainTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RemainTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            for (WeakReference<TextView> tv : tvRemainList) {
                // Skips cleared references and views without a tag, so only tagged views consume
                // the countdown.
                if (tv == null || tv.get() == null || tv.get().getTag() == null) {
                    continue;
                }
                ProductDetail productDetail = (ProductDetail) tv.get().getTag();
                countDownTime -= 1000;
                tv.get().setText(DateHelper.timeAgo(countDownTime, mContext.getResources().getString(R.string.e_msg_collect_successfully), productDetail.getStartTime() <= System.currentTimeMillis()));
            }
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Builds the share link from the share host configured for the current environment, plus the
     * current profile's store path and the product id. It also builds a title per channel from the
     * rate and period, then opens the share sheet with the app logo as the image.
     */
    private void shareProductDetail(ProductDetailV2 productDetail) {
        String env = CyvaToApplication_.currentEnvironment;
        String WXLHost = CyvaToConfiguration_.getInstance_(this).getShareConfig(env).get("host");
        String shareUrl = WXLHost + "/store/" + UserManager.getInstance().getCurrentProfileId() + "/detail/" + productDetail.getProductId();
        String tempAnnualRate;
        // A rate of 0.055 becomes "5.5%", and a missing or non-positive rate becomes "--".
        // Floating income always replaces it with "浮动" (floating).
        if (productDetail.getExpectAnnualRevenue() != null && productDetail.getExpectAnnualRevenue() > 0) {
            tempAnnualRate = StringUtil.formatDigital(productDetail.getExpectAnnualRevenue() * 100) + "%";
        } else {
            tempAnnualRate = "--";
        }
        if (productDetail.getIncomeType() != null && productDetail.getIncomeType().equals("float")) {
            tempAnnualRate = "浮动";
        }
        String investAgo;
        int tempInvestPeriod = 0;
        // The label prefix follows the same precedence as initView: the locked period ("锁定期：")
        // before the plain period ("期限："). With neither, the whole period text is just "--".
        if (productDetail.getLockedInvestPeriod() != null && productDetail.getLockedInvestPeriod() != 0) {
            tempInvestPeriod = productDetail.getLockedInvestPeriod();
            investAgo = "锁定期：";
        } else if (productDetail.getInvestPeriod() != null && productDetail.getInvestPeriod() > 0) {
            tempInvestPeriod = productDetail.getInvestPeriod();
            investAgo = "期限：";
        } else {
            investAgo = "--";
        }
        String investPeriodAgo = tempInvestPeriod + StringUtil.integer2String(productDetail.getExitCycle(), "+") + StringUtil.integer2String(productDetail.getExtendedCycle(), "+");
        if (tempInvestPeriod > 0) {
            // For example, a locked period of 12 in months gives "锁定期：12个月", plus any cycle
            // suffixes before the unit.
            if (productDetail.getInvestPeriodUnit().equals("月")) {
                investPeriodAgo += "个月";
                investPeriodAgo = investAgo + investPeriodAgo;
            } else {
                investPeriodAgo += productDetail.getInvestPeriodUnit();
                investPeriodAgo = investAgo + investPeriodAgo;

            }
        } else {
            investPeriodAgo = investAgo;
        }
        String shareTitleWebChat;
        String shareTitleWebCircle;
        String shareTitleWeiBo;
        // Type id 6 uses its own template filled with underwriting age and protection period,
        // followed by the period unit, with "个月" for months.
        if (productDetail.getProductTypeId().intValue() == 6) {
            String tempResult = mContext.getString(R.string.share_product_detail_insurance, productDetail.getUnderwritingAge(), productDetail.getProtectionPeriod());
            if (productDetail.getInvestPeriodUnit().equals("月")) {
                tempResult += "个月";
            } else {
                tempResult += productDetail.getInvestPeriodUnit();
            }
            // WeChat and WeChat Moments share the same title here. The Weibo title appends "点击查看"
            // (tap to view).
            shareTitleWebChat = shareTitleWebCircle = tempResult;
            shareTitleWeiBo = shareTitleWebChat + "点击查看";
        } else {
            shareTitleWebChat = mContext.getString(R.string.share_product_detail_link_weixin, productDetail.getProductTypeName(), tempAnnualRate, investPeriodAgo);
            shareTitleWebCircle = mContext.getString(R.string.share_product_detail_link_weixin_circle, productDetail.getName(), productDetail.getProductTypeName(), tempAnnualRate, investPeriodAgo);
            shareTitleWeiBo = mContext.getString(R.string.share_product_detail_link_weibo, productDetail.getName(), productDetail.getProductTypeName(), tempAnnualRate, investPeriodAgo);

        }

        String title = productDetail.getName();

        showShareDialog(shareTitleWebChat, shareTitleWebCircle, shareTitleWeiBo, title, shareUrl, new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo)));
    }

    /**
     * Show share dialog with content
     *  @param weixin
     * @param circle
     * @param weibo
     * @param title
     * @param url
     * @param image
     */
    @Override
    public void showShareDialog(String weixin, String circle, String weibo, String title, String url, UMImage image) {
        // Shows SocialShareView in a bottom sheet. The view's close action dismisses the dialog
        // through the listener.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final SocialShareView view = SocialShareView_.build(this);
        view.setActivity(this);
        view.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });

        view.setShareContent(weixin, circle, weibo, title, url, image);
        // BottomSheetDialog wraps the content in a container that carries the BottomSheetBehavior,
        // so the parent only exists, and can be passed to from(), after setContentView. The peek
        // height is 900 pixels.
        dialog.setContentView(view);
        ((BottomSheetBehavior) BottomSheetBehavior.from((View) view.getParent())).setPeekHeight(900);
        dialog.show();
    }

    /**
     * Umeng share flows return through onActivityResult, so results are forwarded to UMShareAPI
     * after the normal handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Created with the activity and then replaced in initViews.
     */
    VideoAdapter videoAdapter = new VideoAdapter();

    /**
     * Adapter over videoList, using the view-holder pattern: a recycled row reuses the holder
     * stored in its tag instead of looking its children up again.
     */
    class VideoAdapter extends BaseAdapter {
        /**
         * One holder field reassigned on every getView call, so it refers to the row currently
         * being bound.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            return videoList != null ? videoList.size() : 0;
        }

        @Override
        public ProductMedia getItem(int position) {
            return videoList != null ? videoList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return videoList != null ? videoList.get(position).getMediaId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_video, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProductMedia videoMedia = videoList.get(position);
            if (videoMedia != null) {
                String url;
                // With no thumbnail, the media path itself is loaded as the image and the play
                // icon is hidden. With a thumbnail, that is loaded and the play icon is shown,
                // which mirrors the click handler's choice between video player and photo browser.
                if (StringUtil.isEmpty(videoMedia.getThumbnail())) {
                    url = videoMedia.getPath();
                    holder.ivPlayerIcon.setVisibility(View.GONE);
                } else {
                    url = videoMedia.getThumbnail();
                    holder.ivPlayerIcon.setVisibility(View.VISIBLE);
                }
                ImageUtil.load(mContext, url, holder.ivVideoThumbnail);
                // Names longer than 11 characters are cut to 9 plus "..", so "QuarterlyReview"
                // becomes "Quarterly..". Names of 10 or 11 characters stay whole.
                if (videoMedia.getName().length() > 11) {
                    holder.tvVideoName.setText(videoMedia.getName().substring(0, 9) + "..");
                } else {
                    holder.tvVideoName.setText(videoMedia.getName());
                }
            }
            return convertView;
        }

        /**
         * Caches the thumbnail, play icon and name views of one inflated row.
         */
        public class ViewHolder {
            ImageView ivVideoThumbnail;
            ImageView ivPlayerIcon;
            TextView tvVideoName;

            public ViewHolder(View view) {
                ivVideoThumbnail = (ImageView) view.findViewById(R.id.ivVideoThumbnail);
                ivPlayerIcon = (ImageView) view.findViewById(R.id.ivPlayerIcon);
                tvVideoName = (TextView) view.findViewById(R.id.tvVideoName);
            }
        }
    }
}
