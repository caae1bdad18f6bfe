/*
 * Builds a tabbed pager with one SalesProductContentFragment per product type, each tab showing
 * the type's name and product count. The type list is first shown from the cache, then fetched in
 * the background, cached and rendered again. initView runs on the UI thread and rebuilds the child
 * fragments only when the serialized type list differs from the previous one. A
 * RELOAD_PRODUCT_TYPE event, posted by the child lists on refresh, refetches the types through
 * updateData and updateTabs. These relabel the tabs in place, or rebuild them when the count
 * changes. fragmentGeneration is folded into the pager item ids so rebuilt children replace those
 * the child fragment manager already holds.
 */
package com.talraria.android.fragment.sales.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.CacheHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.ProductType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 销售商品主分类页面
 */
@EFragment(R.layout.fragment_sales_product)
public class SalesProductFragment extends BaseFragment {
    @ViewById
    SmartTabLayout tabs;
    @ViewById
    ViewPager viewPager;
    @ViewById
    Toolbar toolbar;

    /**
     * Argument and intent keys. TYPE, OPERATION_VISIBLE, SHOW_SALE_TAG and NEED_REFRESH are also
     * passed on to every child fragment.
     */
    public static final String TYPE = "SalesProductFragment.type";
    public static final String TOOLBAR_VISIBLE = "SalesProductFragment.toolbar_visible";
    public static final String OPERATION_VISIBLE = "SalesProductFragment.operation_visible";
    public static final String SHOW_TOOLBAR = "NewProductFragment.SHOW_TOOLBAR";
    public static final String CURRENT_FRAGMENT = "NewProductFragment.CURRENT_FRAGMENT";
    public static final String SHOW_SALE_TAG = "SalesProductFragment.SHOW_SALE_TAG";
    public static final String NEED_REFRESH = "SalesProductFragment.NEED_REFRESH";
    /**
     * Tab selected after each initView, read from the CURRENT_FRAGMENT intent extra (default 0).
     */
    private int currentFragment;
    //类型
    private String type;
    private boolean operationVisible = true;
    private boolean tagVisible = true;
    private int salesId;
    private List<ProductType> productTypes;
    /**
     * Each product type serialized to JSON, in tab order. Compared across initView calls to detect
     * a changed list, and used as the pager count.
     */
    ArrayList<String> salesProductType = new ArrayList<>();
    /**
     * Child fragments keyed by tab position, filled only when initView rebuilds.
     */
    HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<>();
    private boolean needRefresh = true;
    /**
     * Incremented on every rebuild after the first, so the pager item ids change.
     */
    private int fragmentGeneration;

    @AfterViews
    void initViews() {
        toolbar.initCenter(R.string.title_product, -1);
        toolbar.initLeft(R.mipmap.nav_back, -1, -1);
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read from the hosting activity's intent, so the activity must be attached when views are
        // set up.
        currentFragment = getActivity().getIntent().getIntExtra(CURRENT_FRAGMENT, 0);
        needRefresh = getActivity().getIntent().getBooleanExtra(NEED_REFRESH, true);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
            // This value does not last: the SHOW_TOOLBAR intent extra, hidden by default, sets the
            // final visibility just below.
            toolbar.setVisibility(getArguments().getBoolean(TOOLBAR_VISIBLE) ? View.VISIBLE : View.GONE);
            operationVisible = getArguments().getBoolean(OPERATION_VISIBLE, true);
            tagVisible = getArguments().getBoolean(SHOW_SALE_TAG, true);
        }
        toolbar.setVisibility(getActivity().getIntent().getBooleanExtra(SHOW_TOOLBAR, false) ? View.VISIBLE : View.GONE);
        salesId = UserManager.getInstance().getSalesPerformance().getSalesId();

        // Cache first so tabs appear at once; initData later renders the fetched list over them.
        initCacheData();
        initData();
    }

    public void initCacheData() {
        // The type list is cached under the fixed key 101; if that cache is empty, nothing is
        // shown until the fetch returns.
        String typeCache = CacheHelper.getProductCache(101);
        if(!StringUtil.isEmpty(typeCache)) {
            productTypes = JsonUtil.getGson().fromJson(typeCache, new TypeToken<List<ProductType>>() {
            }.getType());
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Background
    void initData() {
        ProductApi productApi = new ProductApi();
        try {
            productTypes = productApi.listProductTypes(100, 0, "proxy", UserManager.getInstance().getSalesPerformance().getCompanyId());
            CacheHelper.setProductCache(JsonUtil.getGson().toJson(productTypes), 101);
            initView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }
    @Background
    void updateData() {
        ProductApi productApi = new ProductApi();
        try {
            productTypes = productApi.listProductTypes(100, 0, "proxy", UserManager.getInstance().getSalesPerformance().getCompanyId());
            updateTabs();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    @UiThread
    void initView() {
        // Does nothing when detached or when no type list has been loaded yet.
        if (getActivity() != null) {
            if (productTypes != null) {
                viewPager.setOffscreenPageLimit(1);
                // A copy is taken before clearing so the new serialized list can be compared with
                // the previous one.
                ArrayList<String> oldTypes = new ArrayList<>(salesProductType);
                salesProductType.clear();
                for (ProductType productType : productTypes) {
                    salesProductType.add(JsonUtil.getGson().toJson(productType));
                }
                // Child fragments are built on the first call and rebuilt when the type list
                // changes. Otherwise later calls reuse them with the arguments they were built with.
                if (fragmentHashMap.size() == 0 || !oldTypes.equals(salesProductType)) {
                    // On the first build the generation stays 0, giving ids 0, 1, 2. After a
                    // changed list it becomes 1, so position 2 gets id (1 << 32) + 2 = 4294967298.
                    if (fragmentHashMap.size() != 0) {
                        fragmentGeneration++;
                    }
                    fragmentHashMap.clear();
                    for (int i = 0; i < productTypes.size(); i++) {
                        // Each child receives its type JSON plus the settings read in initViews.
                        BaseFragment fragment = SalesProductContentFragment_.builder().build();
                        Bundle bundle = new Bundle();
                        bundle.putString(SalesProductContentFragment.SALE_PRODUCT_TYPE, salesProductType.get(i));
                        bundle.putString(TYPE, type);
                        bundle.putBoolean(OPERATION_VISIBLE, operationVisible);
                        bundle.putBoolean(SHOW_SALE_TAG, tagVisible);
                        bundle.putBoolean(NEED_REFRESH, needRefresh);
                        fragment.setArguments(bundle);
                        fragmentHashMap.put(i, fragment);
                    }
                }
                //销售产品个数
                final LayoutInflater inflater = LayoutInflater.from(tabs.getContext());
                tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
                    @Override
                    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                        return inflater.inflate(R.layout.smart_tab_layout_with_numbers, container, false);
                    }
                });

                //设置tab
                viewPager.setAdapter(new ProductPagerAdapter(getChildFragmentManager()));
                // A new adapter is set and the tabs are rebound on every call, so the custom tab
                // views are recreated before their labels are filled.
                tabs.setViewPager(viewPager);
                // Reselects the tab from the intent on every call, not the tab that was showing.
                viewPager.setCurrentItem(currentFragment);
                //更新个数
                for (int i = 0; i < productTypes.size(); i++) {
                    // Tab views come from smart_tab_layout_with_numbers, which supplies tvNumbers
                    // and tvTitle.
                    TextView number = (TextView) tabs.getTabAt(i).findViewById(R.id.tvNumbers);
                    number.setText("" + productTypes.get(i).getProductCount());
                    TextView title = (TextView) tabs.getTabAt(i).findViewById(R.id.tvTitle);
                    title.setText(productTypes.get(i).getProductTypeName());
                }
            }
        }
    }

    @UiThread
    void updateTabs() {
        // When the count is unchanged only the labels are updated; child fragments keep the type
        // JSON they were built with.
        if (getActivity() != null) {
            // Rebuilds through initView when the fetched type count differs from the built tabs.
            if (productTypes.size() != salesProductType.size()) {
                initView();
                return;
            }
            for (int i = 0; i < productTypes.size(); i++) {
                TextView number = (TextView) tabs.getTabAt(i).findViewById(R.id.tvNumbers);
                number.setText("" + productTypes.get(i).getProductCount());
                TextView title = (TextView) tabs.getTabAt(i).findViewById(R.id.tvTitle);
                title.setText(productTypes.get(i).getProductTypeName());
            }
        }
    }

    class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentHashMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by item id. Putting the generation in the high
            // 32 bits gives rebuilt children new tags, so the child fragment manager does not
            // return the previous ones.
            return ((long) fragmentGeneration << 32) + position;
        }

        @Override
        public int getCount() {
            // Counts the serialized list, which always has the same length as the fragments built
            // from it.
            return salesProductType.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return productTypes.get(position).getProductTypeName();
        }
    }

    /**
     * Registered in initViews and removed in onDestroy; RELOAD_PRODUCT_TYPE starts a background
     * refetch of the types.
     */
    public void onEventMainThread(EventBusType event) {
        switch(event.getId()) {
            case EventBusType.RELOAD_PRODUCT_TYPE:
                updateData();
                break;
        }
    }
}
