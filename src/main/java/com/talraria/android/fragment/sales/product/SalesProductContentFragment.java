/*
 * Shows the products of one product type as a paged list. Pages of 20 are fetched from ProductApi
 * on a background thread and handed back to the UI thread for display. Launch arguments decide the
 * listing type, the id sent with it, the paging behaviour and the empty view. For the proxy type,
 * the first page is cached per product type and shown before the network result arrives. An
 * EventBus subscription, held from view setup until destroy, lets other screens trigger a reload.
 * Each reload or pull-to-refresh also posts RELOAD_PRODUCT_TYPE so the tabs refresh their counts.
 */
package com.talraria.android.fragment.sales.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.adapter.product.NewProductAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.CacheHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.CustomerList;
import com.talraria.android.model.EventBusType;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.Product;
import com.cyvato.spfs.client.model.ProductType;
import com.twotoasters.jazzylistview.effects.SlideInEffect;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 销售商品单个分类页面
 */
@EFragment
public class SalesProductContentFragment extends ListFragment {
    /**
     * Argument keys read in initViews; SALE_PRODUCT_TYPE carries the product type as a JSON
     * string.
     */
    public static final String SALES_ID = "SalesProductContentFragment.SALES_ID";
    public static final String COMPANY_ID = "SalesProductContentFragment.COMPANY_ID";
    public static final String SALE_PRODUCT_TYPE = "SalesProductContentFragment.SALE_PRODUCT_TYPE";
    public static final String SHOW_AREA = "SalesProductContentFragment.SHOW_AREA";
    /**
     * The SHOW_AREA value that turns off the empty-product view.
     */
    public static final String MY_SHOP = "myShop";
    private Context mContext;

    private ProductType productType;
    NewProductAdapter adapter;

    /**
     * Listing type sent to listSalesProductsV2. It stays proxy unless a non-empty TYPE argument is
     * given, and only proxy uses the product cache and the third adapter flag.
     */
    private String type = "proxy";
    //接收销售ID/公司ID参数
    private int itemId = 0;
    private boolean operationVisible = true;
    private boolean saleTagVisible = true;
    /**
     * Falls back to the current user's sales id. It also decides whether tapping a row opens the
     * detail screen.
     */
    private int salesId;
    /**
     * Last list fetched or read from cache. A failed request sets it to null so the finally block
     * reports failure to endLoading.
     */
    List<Product> productsList = new ArrayList<>();
    /**
     * From NEED_REFRESH; when false, load-more is switched off and pull-to-refresh is never
     * enabled.
     */
    private boolean needRefresh = true;
    private String showArea;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().setVisibility(View.GONE);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            productType = JsonUtil.getGson().fromJson(getArguments().getString(SalesProductContentFragment.SALE_PRODUCT_TYPE, ""), ProductType.class);
            String tempType = getArguments().getString(SalesProductFragment.TYPE);
            operationVisible = getArguments().getBoolean(SalesProductFragment.OPERATION_VISIBLE);
            saleTagVisible = getArguments().getBoolean(SalesProductFragment.SHOW_SALE_TAG, true);
            needRefresh = getArguments().getBoolean(SalesProductFragment.NEED_REFRESH, true);
            // The fallback expression is evaluated even when SALES_ID is present, so a sales
            // performance must be available here.
            salesId = getArguments().getInt(SalesProductContentFragment.SALES_ID, UserManager.getInstance().getSalesPerformance().getSalesId());
            showArea = getArguments().getString(SHOW_AREA);

            // The company type sends COMPANY_ID (0 if absent) as the item id, and any other
            // non-empty type sends the sales id. With no TYPE argument the type stays proxy and
            // the item id stays 0.
            if (!StringUtil.isEmpty(tempType)) {
                type = tempType;
                if (type.equals("company"))
                    itemId = getArguments().getInt(SalesProductContentFragment.COMPANY_ID, 0);
                else itemId = salesId;
            }
        }
        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
        // The adapter must exist before initCacheData, because that method pushes the cached rows
        // into it.
        if (type.equals("proxy")) {
            adapter = new NewProductAdapter(getActivity(), false, true);
            initCacheData();
        } else {
            adapter = new NewProductAdapter(getActivity(), false, false);
        }
        setAdapter(adapter);

        //第一次获取数据
        loadData(false);

        if (needRefresh) {
            enableRefresh();
            enableLoadMore();
        } else {
            disableLoadMore();
        }
        // The empty-product view is enabled for every show area except MY_SHOP, including when no
        // area was passed.
        if (StringUtil.isEmpty(showArea) || !MY_SHOP.equals(showArea)) {
            setShowProductEmpty(true);
        }
        // Animates rows sliding in as the list scrolls; this relies on getScrolledView being a
        // RecyclerView.
        JazzyRecyclerViewScrollListener jazzyScrollListener = new JazzyRecyclerViewScrollListener();
        ((RecyclerView) getScrolledView()).addOnScrollListener(jazzyScrollListener);
        jazzyScrollListener.setTransitionEffect(new SlideInEffect());
    }

    /**
     * Called on the main thread by EventBus. It first asks SalesProductFragment to refetch the
     * type counts, then reloads the first page.
     */
    public void onEventMainThread(EventBusType event) {
        switch(event.getId()) {
            case EventBusType.RELOAD_PRODUCT_BRIEF_AND_PRODUCT:
                EventBus.getDefault().post(new EventBusType(EventBusType.RELOAD_PRODUCT_TYPE, null));
                loadData(false);
                break;
        }
    }

    /**
     * Needs productType and adapter already set. It shows the cached JSON list for this type at
     * once and does nothing when no cache exists.
     */
    public void initCacheData() {
        String typeCache = CacheHelper.getProductCache(productType.getProductTypeId());
        if (!StringUtil.isEmpty(typeCache)) {
            productsList = JsonUtil.getGson().fromJson(typeCache, new TypeToken<List<Product>>() {
            }.getType());
            adapter.refresh(productsList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows each time the fragment resumes, without refetching.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false until the list view exists.
        return getScrolledView() != null && getScrolledView().canScrollVertically(direction);
    }

    /**
     * Runs off the UI thread. The offset is 0 for a fresh load and current page times 20 for
     * load-more; for example, page 2 gives offset 40.
     */
    @Background
    void loadData(boolean isMore) {
        ProductApi productApi = new ProductApi();
        try {
            productsList = productApi.listSalesProductsV2(productType.getProductTypeId(), type, itemId, null, 20, !isMore ? 0 : (getCurrentPage() * 20));
            loadDataEnd(productsList, isMore);
        } catch (ApiException e) {
            productsList = null;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so the loading indicator is always ended;
            // success means a non-null list came back.
            endLoading(productsList != null, isMore);
        }
    }

    /**
     * Drops the result if the fragment is detached. A fresh load replaces all rows and, for proxy,
     * overwrites this type's cache. A load-more returning null or no items turns paging off;
     * otherwise the items are appended.
     */
    @UiThread
    void loadDataEnd(List<Product> productsList, boolean isMore) {
        if (getActivity() != null) {
            if (!isMore) {
                adapter.refresh(productsList);
                if (type.equals("proxy")) {
                    CacheHelper.setProductCache(JsonUtil.getGson().toJson(productsList), productType.getProductTypeId());
                }
            } else if (productsList == null || productsList.size() == 0) {
                disableLoadMore();
            } else {
                adapter.insert(productsList);
            }
        }
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh also refreshes the tab counts, the same way the reload event does.
        super.onRefresh();
        EventBus.getDefault().post(new EventBusType(EventBusType.RELOAD_PRODUCT_TYPE, null));
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        // Opens details only when the listed sales id is the current profile's. The selling flag
        // is passed on as a string.
        if (salesId == UserManager.getInstance().getCurrentProfileId()) {
            Intent intent = new Intent(mContext, SalesProductDetailActivity_.class);
            intent.putExtra("SalesProductDetailActivity.product_id", adapter.getItem(position).getProductId());
            intent.putExtra("SalesProductDetailActivity.is_selling", adapter.getItem(position).getIsSelling() + "");
            startActivity(intent);
        }
    }

    @Override
    protected void onItemViewClick(View clickedItemView, final int position) {
        switch(clickedItemView.getId()) {
            case R.id.ivOperation:
                // Removal is offered only for products still on sale, and only which == 1 from the
                // dialog removes the product.
                if (adapter.getItem(position).getIsSelling()) {
                    DialogWrapper.confirm(mContext, R.string.sales_product_remove_title, R.string.sales_product_remove_content, R.string.sales_product_remove_sure, R.string.txt_cancel, new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                removeProduct(position);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs off the UI thread with the position captured at click time. On success the item is
     * marked not selling locally and redrawn on the UI thread instead of refetched. On failure the
     * item is left unchanged and the error message is shown.
     */
    @Background
    void removeProduct(int position) {
        ProductApi productApi = new ProductApi();
        try {
            CustomerList param = new CustomerList();
            param.add(adapter.getItem(position).getProductId());
            productApi.removeFromStore(param);
            adapter.getItem(position).setIsSelling(false);
            updateView();
            DialogWrapper.toast(mContext, R.string.sales_product_remove_success);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        }
    }

    @UiThread
    void updateView() {
        // Skips the redraw if the fragment has been detached meanwhile.
        if (getActivity() != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
