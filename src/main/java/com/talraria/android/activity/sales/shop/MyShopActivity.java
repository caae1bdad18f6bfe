/*
 * Shows a sales person's shop: a header with avatar, name, tags, bio and background image, an ad
 * banner, and one tab of products per product type. initViews resolves which shop to show and
 * starts two background loads: loadData fetches the profile and product types, and getAds fetches
 * the banner. Each load then hands its results to UI-thread methods that build the views. The
 * fields salesInfo, productTypes, salesProductType and fragmentHashMap are written on background
 * threads and read on the main thread, so the UI methods are only queued after those fields are
 * set. The owner can replace the background (crop activity, then upload, then server update, then
 * reload) and edit the bio through a bottom sheet. EventBus events refresh the banner, the tab
 * labels or the cached profile.
 */
package com.talraria.android.activity.sales.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.ShareActivity;
import com.talraria.android.activity.WebViewActivity_;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.product.ManageProductActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.adapter.view.BannerHolder;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.fragment.sales.product.SalesProductContentFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.helper.ViewHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.InputBottomDialogView;
import com.talraria.android.view.common.InputBottomDialogView_;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AdsApi;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.FileUpToken;
import com.cyvato.spfs.client.model.ProductType;
import com.cyvato.spfs.client.model.SalesAds;
import com.cyvato.spfs.client.model.SalesInfo;
import com.cyvato.spfs.client.model.UpdateSalesBody;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

@EActivity(R.layout.activity_my_shop)
public class MyShopActivity extends ShareActivity {

    public static final String TAG = "MyShopActivity";
    /**
     * Optional toolbar title; when it is empty the store-title string resource is shown instead.
     */
    @Extra
    String title;
    /**
     * Profile id of the shop to display. Zero or a negative value means the signed-in user,
     * resolved in initViews; every API call and owner check afterwards uses the resolved value.
     */
    @Extra
    int userid;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView ivBackground;
    @ViewById
    ImageView ivChangeBg;
    @ViewById
    ImageView ivEditSign;
    @ViewById
    CircleImageView civAvatar;
    @ViewById
    ViewPager viewPager;
    @ViewById
    TextView tvName;
    @ViewById
    LinearLayout llTagView;
    @ViewById
    RelativeLayout llButton;
    @ViewById
    FrameLayout flInstruction;
    @ViewById
    ScrollableLayout scrollableLayout;
    @ViewById
    LinearLayout header;
    @ViewById
    SmartTabLayout tabs;
    @ViewById
    TextView tvSign;
    @ViewById
    LinearLayout llSign;
    @ViewById
    View emptyView;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    ConvenientBanner banner;
    @ViewById
    Button btnManageProducts;
    @ViewById
    View vNameTop;
    /**
     * Stays null until the first getSalesInfo call succeeds, which is why the share click checks
     * it; loadData, updateBackground and updateBio each replace it with a fresh copy from the
     * server.
     */
    private SalesInfo salesInfo;
    /**
     * Product categories of the shop, one per tab, replaced as a whole by loadData and
     * updateProductData.
     */
    private List<ProductType> productTypes;
    /**
     * Each product type serialized to JSON with Gson, in the same order as productTypes; its size
     * is the pager's page count.
     */
    private ArrayList<String> salesProductType = new ArrayList<>();
    /**
     * Product fragments keyed by tab position, filled by initProductView as new positions appear.
     */
    private HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<>();
    /**
     * Last position reported by the pager's scroll callback, restored with setCurrentItem when a
     * refresh rebuilds the adapter.
     */
    private int currentFragment = 0;

    /**
     * Set in initViews; updateTabs treats null as "views not ready yet".
     */
    private Context mContext;
    /**
     * Kept so dismissDialog can close the bio sheet after updateBio succeeds.
     */
    private BottomSheetDialog dialog;
    public static final String USER_AVATAR = "AvatarImageActivity.USER_AVATAR";
    public static final String SHOW_TOOLBAR_RIGHT = "AvatarImageActivity.SHOW_TOOLBAR_RIGHT";
    /**
     * Request code shared by both crop-activity launches (gallery and camera); only results
     * carrying this code reach getCropImageOnResult.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;


    /**
     * Resolves userid first, because the owner checks, the share button and both loads depend on
     * it. The owner gets the share icon and the button bar, while visitors have both edit icons
     * hidden.
     */
    @AfterViews
    void initViews() {
        mContext = this;
        toolbar.initCenterTitle(StringUtil.isEmpty(title) ? getString(R.string.txt_my_store) : title);
        toolbar.initDefaultLeft(this);
        // Example: started with userid 0 while signed in as profile 42, userid becomes 42 and the
        // owner branch below runs.
        userid = userid <= 0 ? UserManager.getInstance().getCurrentProfileId() : userid;
        if (userid == UserManager.getInstance().getCurrentProfileId()) {
            toolbar.initRight(R.mipmap.share_blue, -1);
            llButton.setVisibility(View.VISIBLE);
        } else {
            ivChangeBg.setVisibility(View.GONE);
            ivEditSign.setVisibility(View.GONE);
        }
        // The listener is attached for every viewer, but only the owner branch sets up a right
        // image.
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before loadData has filled salesInfo does nothing.
                if (salesInfo != null) {
                    // Loads the signed-in user's sales avatar as a 72x72 bitmap. The share dialog
                    // opens only once that image is ready, so a failed image load means no dialog
                    // appears.
                    Glide.with(getApplicationContext())
                            .load(UserManager.getInstance().getSalesPerformance().getSalesAvater())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(72,72) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                    String env = CyvaToApplication_.currentEnvironment;
                                    // The share link is the environment's "host" entry plus
                                    // /store/<salesId>?isShare=true; for example, host "h" and
                                    // sales id 7 give "h/store/7?isShare=true".
                                    String hostApiPath = CyvaToConfiguration_.getInstance_(mContext).getShareConfig(env).get("host");
                                    hostApiPath = hostApiPath + "/store/" + salesInfo.getSalesId() + "?isShare=true";
                                    String title = "欢迎访问我的店铺，体验专属理财师服务";
                                    String weixinContent;
                                    // The WeChat text is the name plus the bio when the bio is
                                    // non-empty, otherwise the name plus a fixed tagline.
                                    if (salesInfo.getSalesBio() != null && salesInfo.getSalesBio().length() > 0) {
                                        weixinContent = salesInfo.getSalesName() + " - " + salesInfo.getSalesBio();
                                    } else {
                                        weixinContent = salesInfo.getSalesName()+" - 一生能够积累多少财富，不取决于你能赚多少，而取决于你如何理财";
                                    }
                                    String weiboContent = "欢迎访问我的店铺，体验专属理财师服务，点击查看：";
                                    showShareDialog(weixinContent, title, weiboContent, title, hostApiPath, new UMImage(MyShopActivity.this, resource));
                                }
                            });
                }
            }
        });
        // Pull-to-refresh reruns both loads. Only loadData's finally block stops the spinner, so
        // the spinner ends whether or not the ads have arrived.
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                loadData();
                getAds();
            }
        });
        loadData();
        getAds();
        // Paired with the unregister in onDestroy; events are delivered on the main thread to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds this method by its name through reflection, hence the unused-warning
     * suppression. CARD_BIO and CARD_AVATAR update the cached salesInfo, and only the avatar case
     * also redraws on screen.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.UPDATE_STORE_BANNER:
                getAds();
                break;
            case EventBusType.RELOAD_PRODUCT_TYPE:
                // Refetches the types and rewrites the existing tab labels and counts without
                // rebuilding the pages.
                updateProductData();
                break;
            case EventBusType.CARD_BIO:
               salesInfo.setSalesBio(event.getObj().toString());
                break;
            case EventBusType.CARD_AVATAR:
                salesInfo.setSalesAvater(UserManager.getInstance().getProfile().getUserAvatar());
                ImageUtil.load(mContext, UserManager.getInstance().getProfile().getUserAvatar(), civAvatar);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus's reference to this activity so no events are delivered after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread. It fetches the sales info, then up to 100 product types (offset
     * 0, "sales" scope) for userid, queues the two UI builders and records a view. Any
     * ApiException skips every remaining step, but the refresh spinner is always stopped in
     * finally.
     */
    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        ProductApi productApi = new ProductApi();
        try {
            salesInfo = salesApi.getSalesInfo(userid);
            productTypes = productApi.listProductTypes(100, 0, "sales", userid);
            // Both UI methods are queued only after salesInfo and productTypes are assigned, so
            // they read fresh values.
            initProductView();
            initView();
            // Counts a shop view after every successful load, including each pull-to-refresh.
            updateView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            endRefreshing();
        }
    }

    @Background
    void updateView() {
        SalesApi api = new SalesApi();
        try {
            api.postSalesView(userid);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Used for the RELOAD_PRODUCT_TYPE event; it changes only the data and tab text, not the
     * fragments.
     */
    @Background
    void updateProductData() {
        ProductApi productApi = new ProductApi();
        try {
            productTypes = productApi.listProductTypes(100, 0, "sales", userid);
            updateTabs();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Failures are only logged and leave the current banner unchanged; a successful empty list
     * hides the banner in initBanner.
     */
    @Background
    void getAds() {
        AdsApi adsApi = new AdsApi();
        try {
            List<SalesAds> salesAdses = adsApi.listSalesAds(userid);
            initBanner(salesAdses);

        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop activity returns the local file path in the "image-path" extra; cancelled or failed
     * results are ignored.
     */
    @OnActivityResult(REQUEST_CODE_UPDATE_PIC)
    void getCropImageOnResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = data.getStringExtra("image-path");
            // 上传
            uploadImage(imagePath);
        }
    }

    /**
     * Asks for an upload token for the file name in the "user" scope, then uploads with its token
     * and key. The loading dialog is hidden here on failure, but on success it stays up until
     * updateBackground's finally block hides it.
     */
    @Background
    void uploadImage(final String path) {
        LoadingDialog.showDialog(this);
        FileApi fileApi = new FileApi();
        try {
            // The token's key names the uploaded object and is also the value later saved as the
            // store image.
            final FileUpToken upToken = fileApi.getUpToken(new File(path).getName(), "user");
            HashMap<String, String> otherParameters = new HashMap<String, String>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());

            UploadCallback callbackResponse = new UploadCallback() {

                @Override
                public void onSuccess(String s) {
                    File file = new File(path);
                    // Deletes the cropped local file once the upload succeeds and logs whether the
                    // delete worked.
                    Log.d("delete file", file.delete() + "");
                    // 上传成功
                    updateBackground(upToken.getKey());
                }

                @Override
                public void onProgress(double v) {
                    // 实现上传进度
                    Log.i("TAG", "onProgress===" + v);
                }

                @Override
                public void onFailure(Exception e) {
                    // 上传失败处理
                    Log.i("TAG", "onFailure");
                    if (e != null) {
                        Log.i("TAG", "onFailure===" + e.toString());
                    }
                    // 取消、停止掉加载菊花
                    LoadingDialog.hideDialog();
                }
            };
            // The upload is asynchronous, so this method returns with the dialog still showing and
            // the callback decides when it hides.
            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParameters, callbackResponse);
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends only the storeImg field, then refetches salesInfo so the screen shows the value the
     * server stored. The loading dialog is hidden in finally whether or not the update worked.
     */
    @Background
    void updateBackground(String url) {
        LoadingDialog.showDialog(this);
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        updateSalesBody.setStoreImg(url);
        try {
            salesApi.updateSales(updateSalesBody);
            salesInfo = salesApi.getSalesInfo(userid);
            setUpdateAvatarResult();
            DialogWrapper.toast(getString(R.string.e_msg_update_bg_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Same pattern as updateBackground, but for the bio. It reruns initView so the signature row
     * refreshes, and closes the sheet only on success, so a failed update leaves the sheet open to
     * retry.
     */
    @Background
    void updateBio(String bio) {
        LoadingDialog.showDialog(this);
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        updateSalesBody.setBio(bio);
        try {
            salesApi.updateSales(updateSalesBody);
            salesInfo = salesApi.getSalesInfo(userid);
            initView();
            dismissDialog();
            DialogWrapper.toast(getString(R.string.e_msg_update_sign_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Redraws only the background, passing my_shop_bg as the fallback resource when storeImg is
     * absent.
     */
    @UiThread
    void setUpdateAvatarResult() {
        ImageHelper.load(salesInfo.getStoreImg(), R.mipmap.my_shop_bg, ivBackground);
    }

    @UiThread
    void dismissDialog() {
        // Checking both conditions makes the call harmless when no sheet was ever opened or it is
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @UiThread
    void endRefreshing() {
        verticalSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Requires salesInfo to be non-null; it is called only after a successful getSalesInfo.
     */
    @UiThread
    void initView() {
        if (!StringUtil.isEmpty(salesInfo.getSalesAvater())) {
            ImageUtil.load(CyvaToApplication_.getInstance().getContext(), salesInfo.getSalesAvater(), civAvatar);
        } else {
            ImageUtil.load(CyvaToApplication_.getInstance().getContext(), R.mipmap.default_photo, civAvatar);
        }
        tvName.setText(salesInfo.getSalesName());
        CustomerUtil.showTag(llTagView, salesInfo.getIsInstitutionAuthed(), salesInfo.getIsPlatformAuthed());

        // Shows the instruction overlay to the owner once. The flag is saved at once, so later
        // initView calls from refreshes or bio edits leave it hidden.
        if (userid == UserManager.getInstance().getCurrentProfileId() && !UserManager.getInstance().isInstructedShop()) {
            flInstruction.setVisibility(View.VISIBLE);
            UserManager.getInstance().setInstructedShop(true);
        }

        ImageHelper.load(salesInfo.getStoreImg(), R.mipmap.my_shop_bg, ivBackground);
        // Three cases. With a bio, the bio row is shown and vNameTop hidden. With no bio, the
        // owner sees a placeholder prompt so the row stays tappable for editing. A visitor with no
        // bio gets an empty, hidden row and a visible vNameTop.
        if (!StringUtil.isEmpty(salesInfo.getSalesBio())) {
            tvSign.setText(salesInfo.getSalesBio());
            llSign.setVisibility(View.VISIBLE);
            vNameTop.setVisibility(View.GONE);
        } else {
            if (userid == UserManager.getInstance().getCurrentProfileId()) {
                tvSign.setText("个性签名");
                llSign.setVisibility(View.VISIBLE);
                vNameTop.setVisibility(View.GONE);
            } else {
                tvSign.setText("");
                llSign.setVisibility(View.GONE);
                vNameTop.setVisibility(View.VISIBLE);
            }
        }
        // Hidden once the shop data has arrived.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tabs and pager from productTypes and does nothing while productTypes is null.
     */
    @UiThread
    void initProductView() {
        if (productTypes != null) {
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);

            salesProductType.clear();
            for (ProductType productType : productTypes) {
                salesProductType.add(JsonUtil.getGson().toJson(productType));
            }
            // Fragments are built only for positions that have none yet. A refresh keeps the old
            // fragments and the arguments they were given, even if the product types have changed,
            // while the adapter count below follows the new salesProductType list.
            if (fragmentHashMap.size() < productTypes.size()){
                // Starts at the current map size. With 2 cached fragments and 4 types, only
                // positions 2 and 3 get new fragments; if the types shrink, the extra fragments
                // stay in the map but getCount no longer reaches them.
                for (int i = fragmentHashMap.size(); i < productTypes.size(); i++) {
                    BaseFragment fragment = SalesProductContentFragment_.builder().build();
                    Bundle bundle = new Bundle();
                    // Each page receives its product type as JSON, the shop's id and fixed type,
                    // refresh and area values.
                    bundle.putString("SalesProductContentFragment.SALE_PRODUCT_TYPE", salesProductType.get(i));
                    bundle.putString("SalesProductFragment.type", "selling");
                    bundle.putBoolean("SalesProductFragment.NEED_REFRESH", false);
                    bundle.putInt("SalesProductContentFragment.SALES_ID", userid);
                    bundle.putString("SalesProductContentFragment.SHOW_AREA", "myShop");

                    fragment.setArguments(bundle);
                    fragmentHashMap.put(i, fragment);
                }
            }

            final LayoutInflater inflater = LayoutInflater.from(tabs.getContext());
            // Tab views come from this provider, which reads each tab's name from productTypes by
            // position.
            tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    View itemView = inflater.inflate(R.layout.smart_tab_layout_with_numbers, container, false);
                    TextView title = (TextView) itemView.findViewById(R.id.tvTitle);
                    title.setText(productTypes.get(position).getProductTypeName());
                    return itemView;
                }
            });

            // A new adapter is built on every load. FragmentPagerAdapter looks up fragments
            // already held by the FragmentManager by tag, so getItem runs only for positions that
            // have none there.
            final ProductPagerAdapter adapter = new ProductPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            tabs.setViewPager(viewPager);
            // Only onPageScrolled is used; it records the position the pager reports during
            // scrolling.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currentFragment = position;
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Returns to the tab that was showing before a refresh rebuilt the adapter.
            viewPager.setCurrentItem(currentFragment);

            // dynamic change tab number
            for (int i = 0; i < productTypes.size(); i++) {
                TextView number = (TextView) tabs.getTabAt(i).findViewById(R.id.tvNumbers);
                number.setText(productTypes.get(i).getProductCount() + "");
            }

            // The tabs act as the drag handle, and the delegate asks the current page's fragment
            // whether it can still scroll, so ScrollableLayout can choose between moving the
            // header and letting the list scroll.
            scrollableLayout.setDraggableView(tabs);
            scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                @Override
                public boolean canScrollVertically(int direction) {
                    return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
                }
            });
        }
    }

    /**
     * Rewrites existing tabs in place and stops at the first missing one. New types beyond the
     * current tab count get no tab until the next loadData, and extra old tabs keep their old
     * text.
     */
    @UiThread
    void updateTabs() {
        if(mContext!=null) {
            for (int i = 0; i < productTypes.size(); i++) {
                View tab = tabs.getTabAt(i);
                if (tab == null) {
                    break;
                }
                TextView number = (TextView) tab.findViewById(R.id.tvNumbers);
                number.setText(productTypes.get(i).getProductCount() + "");
                TextView title = (TextView) tab.findViewById(R.id.tvTitle);
                title.setText(productTypes.get(i).getProductTypeName());
            }
        }
    }

    /**
     * Collects every ad image path in order, but only the first image is used to size the banner
     * and the header's scroll range.
     */
    @UiThread
    void initBanner(final List<SalesAds> adSlides) {
        final List<String> imageList = new ArrayList<>();

        for(int i=0;i<adSlides.size();i++){
            imageList.add(adSlides.get(i).getPath());
            if(i==0){
                // header view height changes with images
                Glide.with( getApplicationContext() ).load( adSlides.get(i).getPath() ).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        // Example: a 1080x540 image gives a scale of 2.0; on a 720-pixel-wide
                        // screen the banner becomes 720x360 and the maximum scroll is 135dp in
                        // pixels plus 360.
                        double scale = resource.getWidth() * 1.0 / resource.getHeight();

                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        final int width = size.x;
                        int ScaledHeight = (int)(width/scale);

                        banner.setLayoutParams(new LinearLayout.LayoutParams(width, ScaledHeight));
                        banner.invalidate();

                        // The header's scroll range is a fixed 135dp plus the scaled banner
                        // height; with no banner it is just the 135dp.
                        scrollableLayout.setMaxScrollY(ViewHelper.dip2px(MyShopActivity.this,135)+ScaledHeight);
                        Log.d("height",header.getHeight()+"");
                    }
                } );
            }
        }

        if(imageList.size()>0) {
            // show slide banner
            banner.setVisibility(View.VISIBLE);

            // show page indicator
            if (imageList.size() > 1) {
                // Looping and indicator icons are used only with more than one image; a single
                // image does not loop.
                banner.setCanLoop(true);
                banner.setPageIndicator(new int[]{R.mipmap.banner_transfer_normal, R.mipmap.banner_transfer_selected});
            } else {
                banner.setCanLoop(false);
                banner.setPageIndicator(new int[]{1, 2});
            }

            banner.setPages(
                    new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            return new BannerHolder();
                        }
                    }, imageList)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

            // Advances the banner every 5000 ms.
            banner.startTurning(5000);

            // jump events
            banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int i) {

                    // only the shop owner can click to jump
                    if (userid == UserManager.getInstance().getCurrentProfileId()) {
                        // The index matches adSlides because imageList was built in the same
                        // order.
                        SalesAds salesAds = adSlides.get(i);

                        // PAGE opens the ad's link in the web view titled with the ad name,
                        // PRODUCT opens the product detail and ARTICLE opens the article fragment,
                        // both by content id; any other type does nothing.
                        if (salesAds.getType() == SalesAds.TypeEnum.PAGE) {
                            Intent intent = new Intent(mContext, WebViewActivity_.class);
                            intent.putExtra("WebViewActivity.URL", adSlides.get(i).getLink());
                            intent.putExtra("WebViewActivity.TITLE", adSlides.get(i).getName());
                            startActivity(intent);
                        } else if (salesAds.getType() == SalesAds.TypeEnum.PRODUCT) {
                            Intent intent = new Intent(mContext, SalesProductDetailActivity_.class);
                            intent.putExtra("SalesProductDetailActivity.product_id", salesAds.getContentId());
                            startActivity(intent);
                        } else if (salesAds.getType() == SalesAds.TypeEnum.ARTICLE) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("article_id", salesAds.getContentId());
                            openFragment(ArticleDetailFragment_.class, bundle);
                        }
                    }

                }
            });
        }
        else{
            banner.setVisibility(View.GONE);
            scrollableLayout.setMaxScrollY(ViewHelper.dip2px(this,135));
        }
    }

    /**
     * Opens the card for the shop shown here, whether it belongs to the owner or to another user.
     */
    @Click(R.id.rlAvatar)
    void rlAvatarOnClick() {
        Intent intent = new Intent(mContext, MyCardActivity_.class);
        intent.putExtra("MyCardActivity.USER_ID", userid);
        startActivity(intent);
    }

    /**
     * Gallery option of the background picker; it and the camera option below differ only in the
     * ACTION extra, and both return through REQUEST_CODE_UPDATE_PIC.
     */
    private View.OnClickListener onClickListenerImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyShopActivity.this, AdCropActivity_.class);
            intent.putExtra("ACTION", "action-gallery");
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        }
    };
    private View.OnClickListener onClickListenerPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyShopActivity.this, AdCropActivity_.class);
            intent.putExtra("ACTION", "action-camera");
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        }
    };

    /**
     * Pages come from fragmentHashMap, the count from salesProductType and the titles from
     * productTypes, so all three must cover the same positions; a position with no map entry makes
     * getItem return null.
     */
    class ProductPagerAdapter extends FragmentPagerAdapter {
        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentHashMap.get(position);
        }

        @Override
        public int getCount() {
            return salesProductType.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return productTypes.get(position).getProductTypeName();
        }

        boolean canScrollVertically(int position, int direction) {
            // The cast holds for every fragment built in initProductView, all of which are
            // SalesProductContentFragment_ instances.
            return ((SalesProductContentFragment_)getItem(position)).canScrollVertically(direction);
        }

    }

    @Click(R.id.btnManageProducts)
    void btnManageProductsOnClick() {
        Intent intent = new Intent(this, ManageProductActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.flInstruction)
    void flInstructionOnClick() {
        // Only hides the overlay; the shown flag was already saved in initView.
        flInstruction.setVisibility(View.GONE);
    }

    @Click(R.id.ivChangeBg)
    void ivChangeBgOnClick() {
        // The listeners are passed in gallery, camera order alongside the titles from the
        // get_image array.
        String[] titles = getResources().getStringArray(R.array.get_image);
        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
        onClickListeners.add(onClickListenerImage);
        onClickListeners.add(onClickListenerPhoto);
        DialogWrapper.multiSelect(this, titles, onClickListeners);
    }

    @Click(R.id.ivEditSign)
    void ivEditSignOnClick() {
        // Builds a fresh sheet on each tap and keeps it in the dialog field so updateBio can close
        // it after a successful save.
        dialog = new BottomSheetDialog(this);
        final InputBottomDialogView view = InputBottomDialogView_.build(this);
        view.setTitle("编辑个性签名");
        view.setPositiveText("确认");
        // Input must be 2 to 20 characters; the error resource states that range.
        view.setMaxLength(20);
        view.setMinLength(2);
        view.setShowCancelDialog();
        view.setErrorRes(R.string.txt_content_length_between_2_and_20);
        view.setBottomDismissListener(new InputBottomDialogView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        view.setPositiveButtonListener(new InputBottomDialogView.PositiveButtonListener() {
            @Override
            public void onClick() {
                // Sends the entered text to the background update, which refreshes the header and
                // closes this sheet on success.
                updateBio(view.getEditContent());
            }
        });
        // Prefills the current bio, or an empty field when there is none.
        if (!StringUtil.isEmpty(salesInfo.getSalesBio())) {
            view.setEditContentText(salesInfo.getSalesBio(), getString(R.string.txt_content_length_between_2_and_20));
        } else {
            view.setEditContentText("", getString(R.string.txt_content_length_between_2_and_20));
        }
        dialog.setContentView(view);
        // Forces the soft keyboard open as soon as the sheet shows, so the user can type straight
        // away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }
}
