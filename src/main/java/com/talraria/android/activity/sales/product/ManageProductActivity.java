/*
 * Shows a sales user's product types as tabs over a ViewPager, one content fragment per type.
 * After the views bind, initViews sets up the toolbar and starts initProductType. That method
 * fetches the types on a background thread, stores them in salesProductType, then hands off to
 * initView on the main thread to build the pager and the tab labels. ProductPagerAdapter and
 * updateTabs both index into salesProductType, so tab, page and list positions line up. Fragments
 * are cached in fragmentHashMap by position.
 */
package com.talraria.android.activity.sales.product;

import android.content.Context;
import android.content.Intent;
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
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.product.ProductTypeSelectedFragment_;
import com.talraria.android.fragment.sales.product.SalesManageProductContentFragment_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.ProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_manage_product)
public class ManageProductActivity extends BaseActivity {
    @ViewById
    SmartTabLayout tabs;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ViewPager viewPager;

    private Context mContext;
    List<ProductType> salesProductType = new ArrayList<>();
    HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<>();
    private ProductPagerAdapter productPagerAdapter;
    private List<String> typeNameList = new ArrayList<>();
    /**
     * Read once, when the activity object is constructed, from the UserManager singleton; later
     * changes to the sales performance are not seen here.
     */
    private int salesId = UserManager.getInstance().getSalesPerformance().getSalesId();

    @AfterViews
    void initViews() {
        mContext = this;

        toolbar.initCenter(R.string.manage_product, -1);
        toolbar.initLeft(-1, R.string.title_left_complete, -1);
        toolbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //返回
                finish();
            }
        });
        toolbar.initRight(-1, R.string.txt_upload);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductTypeSelectedFragment_.class.getName());
                // Opens the shared FragmentActivity host with request code 2, naming the fragment
                // class to show through the extra.
                startActivityForResult(intent, 2);

            }
        });

        initProductType();
    }


    @Background
    void initProductType() {
        ProductApi productApi = new ProductApi();
        try {
            // A blocking network call, allowed here because the method runs on the background
            // thread; the arguments are passed as they stand along with this user's salesId.
            List<ProductType> productTypes = productApi.listProductTypes(100, 0, "store", salesId);
            this.salesProductType = productTypes;
            // Runs on the main thread because of @UiThread. On an ApiException it is never
            // reached, so the pager stays empty and only a toast appears.
            initView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initView() {
        final LayoutInflater inflater = LayoutInflater.from(tabs.getContext());

        // The provider must be set before tabs.setViewPager below, since the tab views are created
        // from it when the pager is attached.
        tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                return inflater.inflate(R.layout.smart_tab_layout_with_numbers, container, false);
            }
        });
        // updateTabs is @UiThread, so this call is queued on the main thread rather than run
        // inline. It reads tabs.getTabAt, which only has tabs once setViewPager below has run.
        updateTabs();

        // Keeps every page alive. With 3 types the limit is 4, more than any page's distance to
        // another, so fragments are not destroyed while swiping.
        viewPager.setOffscreenPageLimit(salesProductType.size() + 1);
        productPagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(productPagerAdapter);
        tabs.setViewPager(viewPager);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @UiThread
    void updateTabs() {
        for (int i = 0; i < salesProductType.size(); ++i) {
            TextView number = (TextView) tabs.getTabAt(i).findViewById(R.id.tvNumbers);
            // Concatenating with "" turns the count into a String; an int passed straight to
            // setText would be taken as a resource id.
            number.setText(salesProductType.get(i).getProductCount() + "");

            TextView title = (TextView) tabs.getTabAt(i).findViewById(R.id.tvTitle);
            title.setText(salesProductType.get(i).getProductTypeName());
        }
    }

    /**
     * The page count and titles come from salesProductType, so the list must be filled before this
     * adapter is set on the pager.
     */
    class ProductPagerAdapter extends FragmentPagerAdapter {



        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Negative positions fall back to page 0; positions at or past the list size are not
            // checked here.
            final int newPosition = position >= 0 ? position : 0;

            BaseFragment fragment = fragmentHashMap.get(newPosition);

            // Each position's fragment is built once, and later calls return the cached instance.
            // The ProductType is handed over as JSON in the arguments bundle.
            if (fragment == null) {
                fragment = new SalesManageProductContentFragment_();

                Bundle bundle = new Bundle();
                bundle.putString("SalesManageProductContentFragment.SALE_PRODUCT_TYPE", JsonUtil.getGson().toJson(salesProductType.get(newPosition)));
                fragment.setArguments(bundle);
                fragmentHashMap.put(newPosition, fragment);
                // Names are appended in the order pages are first created, which may differ from
                // the tab order.
                typeNameList.add(salesProductType.get(newPosition).getProductTypeName());
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return salesProductType.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return salesProductType.get(position).getProductTypeName();
        }
    }
}
