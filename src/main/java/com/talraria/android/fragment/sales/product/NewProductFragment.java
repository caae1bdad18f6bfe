/*
 * Shows a product home screen made of a product-type grid, an ad carousel and a hot-product list,
 * with pull-to-refresh. initViews wires the views and adapters and fills the grid and list from
 * cached JSON. It then starts three background loads: loadData, getAds and loadHotProducts. Each
 * load calls the server and hands its result to a UI-thread method: initView, initBanner or
 * updateAdapter. productTypes and productsList are written on worker threads and read by those UI
 * methods. Each successful load is cached under the same key that initCacheData reads.
 */
package com.talraria.android.fragment.sales.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.WebViewActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.adapter.product.NewProductAdapter;
import com.talraria.android.adapter.view.BannerHolder;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.helper.CacheHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.helper.ViewHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AdsApi;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.CompanyAds;
import com.cyvato.spfs.client.model.Product;
import com.cyvato.spfs.client.model.ProductType;
import com.twotoasters.jazzylistview.effects.SlideInEffect;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_product_main)
public class NewProductFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    GridView gvProductTypes;
    @ViewById
    ConvenientBanner banner;
    @ViewById
    RecyclerView rvProductList;
    @ViewById
    RecyclerViewHeader header;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;

    /**
     * Boolean extra read from the host activity's intent; when true, the toolbar gets the default
     * back button on its left.
     */
    public static final String NEED_BACK = "NewProductFragment.NEED_BACK";

    private NewProductAdapter adapter;
    /**
     * Hot products from the cache or from the last loadHotProducts call; written on a worker
     * thread and then passed to the list adapter by updateAdapter.
     */
    private List<Product> productsList;
    /**
     * Product types from the cache or from loadData. ImageAdapter reads this list directly, so it
     * must be non-null before setTypeListData installs that adapter.
     */
    private List<ProductType> productTypes;
    /**
     * Activity captured in initViews and used by the banner click handler to build intents.
     */
    private Context mContext;
    /**
     * Read once in initViews and passed to listProductTypes on every type load.
     */
    private int salesId;


    /**
     * Order matters here. The placeholder grid and the list adapter must exist before
     * initCacheData, which replaces the grid adapter and refreshes the list. Cached data is drawn
     * before the network loads start, so stale content shows until fresh results arrive.
     */
    @AfterViews
    void initViews() {
        mContext = getActivity();

        toolbar.initCenter(R.string.title_product, -1);

        salesId = UserManager.getInstance().getSalesPerformance().getSalesId();

        // Guarded because EventBus rejects a second registration of the same subscriber, and this
        // method runs again each time the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        boolean needBack = getActivity().getIntent().getBooleanExtra(NEED_BACK, false);
        if (needBack) {
            toolbar.initDefaultLeft(getActivity());
        }
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns all three loads, but only loadData stops the spinner (in its
                // finally block). The indicator therefore ends when the type request finishes,
                // regardless of the other two.
                loadData();
                getAds();
                loadHotProducts();
            }
        });
        // Pull-to-refresh is only allowed while the header has not scrolled under the toolbar
        rvProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] location = new int[2];
                header.getLocationOnScreen(location);
                // Compares the header's top edge in screen pixels with 56 dp converted to pixels.
                // For example, if the converted threshold is 112 px and the header top sits at 100
                // px, pull-to-refresh is disabled.
                if (location[1] < ViewHelper.dip2px(getActivity(), 56)) {
                    verticalSwipeRefreshLayout.setEnabled(false);
                } else {
                    verticalSwipeRefreshLayout.setEnabled(true);
                }
            }
        });

        // Placeholder grid of eight icons with empty text. It is shown until product types come
        // from the cache or the server, when setTypeListData swaps in ImageAdapter.
        data_list = new ArrayList<>();
        String[] from = {"image", "text"};
        typeAdapter = new SimpleAdapter(getActivity(), data_list, R.layout.item_product_type, from, new int[]{R.id.image, R.id.text});
        gvProductTypes.setAdapter(typeAdapter);
        // Taps stay off on the placeholder; setTypeListData and the cached-products branch of
        // initCacheData turn them back on.
        gvProductTypes.setClickable(false);
        initProductType();


        adapter = new NewProductAdapter(getActivity(), true, true);
        adapter.setItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                Intent intent = new Intent(getActivity(), SalesProductDetailActivity_.class);
                // The detail screen gets the product id and the is-selling value, the latter
                // converted to a String by concatenation.
                intent.putExtra("SalesProductDetailActivity.product_id", adapter.getItem(position).getProductId());
                intent.putExtra("SalesProductDetailActivity.is_selling", "" + adapter.getItem(position).getIsSelling());
                startActivity(intent);
            }

            @Override
            public void onItemViewClick(View clickedItemView, int position) {

            }
        });
        rvProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProductList.setNestedScrollingEnabled(false);
        rvProductList.setAdapter(adapter);
        // Attaching the header makes it scroll with the list items, which is what moves its screen
        // position for the onScrolled check above.
        header.attachTo(rvProductList);

        JazzyRecyclerViewScrollListener jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        rvProductList.addOnScrollListener(jazzyScrollListener);
        jazzyScrollListener.setTransitionEffect(new SlideInEffect());

        // Runs before the network loads so their results overwrite the cached view and not the
        // other way round.
        initCacheData();

        loadData();
        getAds();
        loadHotProducts();
    }

    /**
     * Called by EventBus on the main thread. Only RELOAD_PRODUCT_BRIEF_AND_PRODUCT is acted on, by
     * reloading hot products; other ids fall through the switch.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.RELOAD_PRODUCT_BRIEF_AND_PRODUCT:
                loadHotProducts();
                break;
        }
    }

    /**
     * Skips the call when the fragment is detached, since a load can finish after the user has
     * left.
     */
    @UiThread
    void endRefreshing() {
        if (getActivity() != null) {
            verticalSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Glide's clearMemory must run on the main thread, hence the check.
        if (Util.isOnMainThread()) {
            Glide.get(getActivity().getApplicationContext()).clearMemory();
        }
    }


    private SimpleAdapter typeAdapter;
    /**
     * One drawable per placeholder cell, so the grid shows exactly eight cells until real types
     * arrive.
     */
    private int icon[] = {
    		R.mipmap.product_type_01,
    		R.mipmap.product_type_02,
    		R.mipmap.product_type_03,
    		R.mipmap.product_type_04,
    		R.mipmap.product_type_05,
    		R.mipmap.product_type_06,
    		R.mipmap.product_type_07,
    		R.mipmap.product_type_08
    };
    /**
     * Backs the placeholder SimpleAdapter; each map's image and text keys match the from array in
     * initViews.
     */
    private List<Map<String, Object>> data_list;

    /**
     * Appends to data_list rather than replacing it. It is safe once per initViews only because
     * initViews creates a fresh data_list first.
     */
    private void initProductType() {
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", icon[i]);
            map.put("text", "");
            data_list.add(map);
        }
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Key 100 holds the product-types JSON written by loadData, and key 102 holds the hot-products
     * JSON written by loadHotProducts. A missing or empty entry leaves that part on its
     * placeholder.
     */
    private void initCacheData() {
        String typeCache = CacheHelper.getProductCache(100);
        if (!StringUtil.isEmpty(typeCache)) {

            productTypes = JsonUtil.getGson().fromJson(typeCache, new TypeToken<List<ProductType>>() {
            }.getType());
            setTypeListData();
        }
        String listCache = CacheHelper.getProductCache(102);
        if (!StringUtil.isEmpty(listCache)) {
            productsList = JsonUtil.getGson().fromJson(listCache, new TypeToken<List<Product>>() {
            }.getType());

            adapter.refresh(productsList);
            // With cached products but no cached types, the grid still shows the placeholder
            // icons. A tap then opens the product screen at the tapped position.
            gvProductTypes.setClickable(true);

            gvProductTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", SalesProductFragment_.class.getName());
                    // The tapped grid position is passed under NewProductFragment.CURRENT_FRAGMENT
                    // to SalesProductFragment_, which is hosted by FragmentActivity.
                    intent.putExtra("NewProductFragment.CURRENT_FRAGMENT", position);
                    intent.putExtra("NewProductFragment.SHOW_TOOLBAR", true);
                    startActivity(intent);
                }
            });
        }
    }

    @Background
    void loadData() {
        // Fetches the types for salesId, caches the JSON under key 100 and hands drawing to
        // initView. On ApiException a toast shows the server message, and the cache and grid keep
        // their previous contents. The finally block ends the refresh spinner in both cases.
        ProductApi productApi = new ProductApi();
        try {
            productTypes = productApi.listProductTypes(
                    100, 0, "sales", salesId);

            CacheHelper.setProductCache(JsonUtil.getGson().toJson(productTypes),
                    100);
            initView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            endRefreshing();
        }
    }

    @UiThread
    void initView() {
        // The load may finish after the fragment is detached; without this check the grid update
        // would run with no activity.
        if (getActivity() != null) {
            setTypeListData();
        }
    }

    private void setTypeListData() {
        // A new ImageAdapter is installed on every call, so the grid reflects the current
        // productTypes list.
        ImageAdapter adapter = new ImageAdapter();
        gvProductTypes.setAdapter(adapter);
        gvProductTypes.setClickable(true);

        gvProductTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", SalesProductFragment_.class.getName());
                intent.putExtra("NewProductFragment.CURRENT_FRAGMENT", position);
                intent.putExtra("NewProductFragment.SHOW_TOOLBAR", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads productTypes live instead of copying it, so a later reassignment shows at the next
     * layout pass. Every getView inflates a fresh cell and ignores convertView. The icon is loaded
     * only when the type has one.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productTypes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ProductType.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getActivity(), R.layout.grid_item_product_type, null);
            ImageView image = (ImageView) view.findViewById(R.id.ivIcon);
            if(productTypes.get(position).getIcon() != null) {
                ImageHelper.loadWithoutDef(productTypes.get(position).getIcon(), image);
            }
            TextView tv1 = (TextView) view.findViewById(R.id.tvName);
            tv1.setText(productTypes.get(position).getProductTypeName());
            return view;
        }
    }


    /**
     * 加载广告并显示轮播
     */

    @Background
    void getAds() {
        // Requests the ads for the products slot of the user's company. On ApiException only a
        // toast appears, and the banner keeps its current state.
        AdsApi api = new AdsApi();
        try {
            List<CompanyAds> adsList = api.listCompanyAds("products",
                    UserManager.getInstance().getSalesPerformance().getCompanyId());
            initBanner(adsList);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initBanner(final List<CompanyAds> adSlides) {
        // Collects one image path per ad and configures the carousel. More than one image loops
        // with indicator dots, a single image does not loop, and no images hide the banner.
        if (getActivity() != null) {
            final List<String> imageList = new ArrayList<>();
            for (int i = 0; i < adSlides.size(); i++) {
                imageList.add(adSlides.get(i).getPath());
                // Only the first ad's image is downloaded here, to size the banner: its aspect
                // ratio sets the banner height at full screen width. For example, a 1000x400 image
                // gives a scale of 2.5, so on a 1080-pixel-wide screen the banner becomes
                // 1080x432.
                if (i == 0) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(adSlides.get(i).getPath())
                            .asBitmap().into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            // The bitmap can arrive after the fragment is detached or its views
                            // are released, so the callback returns early.
                            if (getActivity() == null || banner == null) {
                                return;
                            }
                            double scale = resource.getWidth() * 1.0 / resource.getHeight();
                            Display display = getActivity().getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            int ScaledHeight = (int) (width / scale);
                            banner.setLayoutParams(new LinearLayout.LayoutParams(width, ScaledHeight));
                        }
                    });
                }
            }
            if (imageList.size() > 0) {
                if (imageList.size() > 1) {
                    banner.setCanLoop(true);
                    banner.setPageIndicator(new int[]{R.mipmap.banner_transfer_normal,
                            R.mipmap.banner_transfer_selected});
                } else {
                    banner.setCanLoop(false);
                    banner.setPageIndicator(new int[]{1, 2});
                }
                banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                                    @Override
                                    public BannerHolder createHolder() {
                                        return new BannerHolder();
                                    }
                                }, imageList)
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                // Pages advance every 5000 ms.
                banner.startTurning(5000);
                banner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Index i matches adSlides because imageList was built in the same order.
                        // PAGE opens the link in a web view, PRODUCT opens the product detail,
                        // ARTICLE opens the article fragment, and any other type does nothing.
                        CompanyAds salesAds = adSlides.get(i);
                        if (salesAds.getType() == CompanyAds.TypeEnum.PAGE) {
                            Intent intent = new Intent(mContext, WebViewActivity_.class);
                            intent.putExtra("WebViewActivity.URL", adSlides.get(i).getLink());
                            intent.putExtra("WebViewActivity.TITLE", adSlides.get(i).getName());
                            startActivity(intent);
                        } else if (salesAds.getType() == CompanyAds.TypeEnum.PRODUCT) {
                            Intent intent = new Intent(mContext, SalesProductDetailActivity_.class);
                            intent.putExtra("SalesProductDetailActivity.product_id", salesAds.getContentId());
                            startActivity(intent);
                        } else if (salesAds.getType() == CompanyAds.TypeEnum.ARTICLE) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("article_id", salesAds.getContentId());
                            openFragment(ArticleDetailFragment_.class, bundle);
                        }
                    }
                });
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }
        }
    }


    @Background
    void loadHotProducts() {
        // Asks for company hot products with every other filter null and caches the JSON under key
        // 102. A failure shows a toast and keeps the previous list. Unlike loadData, this method
        // does not stop the refresh spinner.
        ProductApi api = new ProductApi();
        try {
            productsList = api.listSalesProductsV2(null, "companyHot", null, null,
                    null, null);
            CacheHelper.setProductCache(JsonUtil.getGson().toJson(productsList),
                    102);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void updateAdapter() {
        // Guards against a response arriving after the fragment is detached.
        if (getActivity() != null) {
            adapter.refresh(productsList);
        }
    }

}
