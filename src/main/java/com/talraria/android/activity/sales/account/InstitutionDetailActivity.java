/*
 * Shows one institution's profile and its products, split by product type into swipeable tabs. On
 * start, the company id comes from the launching intent. loadData then fetches the company and its
 * product types on a background thread and hands off to initView on the UI thread, and
 * swipe-to-refresh repeats that same path. initView fills the header, serializes each product type
 * to JSON, creates a fragment for each new type, and wires the tabs, pager and collapsing header
 * together. Fragments and the last viewed page survive refreshes through instance fields, while
 * the adapter and tab views are rebuilt on every load.
 */
package com.talraria.android.activity.sales.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.product.SalesProductContentFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.helper.ViewHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.CompanyApi;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.CompanyDetail;
import com.cyvato.spfs.client.model.ProductType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

@EActivity(R.layout.activity_institution_detail)
public class InstitutionDetailActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;
    @ViewById
    ScrollableLayout scrollableLayout;
    @ViewById
    SmartTabLayout tabs;
    @ViewById
    ViewPager viewPager;
    @ViewById
    CircleImageView civCompanyLogo;
    @ViewById
    TextView tvCompanyName;
    @ViewById
    TextView tvCompanyDescribe;
    @ViewById
    ImageView ivBackground;
    @ViewById
    View vHeaderCover;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    RelativeLayout rlAvatar;
    @ViewById
    TextView tvIdCard;
    @ViewById
    TextView tvBizCert;
    @ViewById
    TextView tvOpenCert;
    @ViewById
    TextView tvManagerCert;

    /**
     * Gson JSON of each product type, in the same order as productTypes. Its size is the pager's
     * page count, so index i here, in productTypes and in fragmentHashMap all refer to the same
     * type.
     */
    private ArrayList<String> salesProductType = new ArrayList<>();
    /**
     * Page fragments keyed by position and kept for the activity's lifetime, so a refresh reuses
     * them instead of creating new ones.
     */
    private HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<>();
    /**
     * Last page position seen while the user swiped, restored with setCurrentItem after each
     * rebuild.
     */
    private int currentFragment = 0;

    public static final String COMPANY_ID = "InstitutionDetailActivity.COMPANY_ID";

    private Context mContext;
    private int companyId;
    private CompanyDetail companyDetail;

    private List<ProductType> productTypes;

    @AfterViews
    void initViews() {
        mContext = this;

        toolbar.initCenterTitle(getString(R.string.title_institution));
        toolbar.initDefaultLeft(this);

        // Falls back to 0 when the intent carries no id, and that 0 is still sent to both API
        // calls.
        companyId = getIntent().getIntExtra(COMPANY_ID, 0);


        // A pull-to-refresh reruns the full load, and endRefreshing stops the spinner once it
        // finishes.
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        loadData();

    }

    /**
     * Posted to the UI thread from loadData's finally block, so the refresh spinner stops after
     * both a successful and a failed request.
     */
    @UiThread
    void endRefreshing() {
        verticalSwipeRefreshLayout.setRefreshing(false);
    }

    @UiThread
    void initView() {
        // When the company request returned null nothing is updated, and the views keep their
        // previous state.
        if (companyDetail != null) {
            tvCompanyName.setText(companyDetail.getCompanyName());
            // Without a logo URL the whole avatar container is hidden, rather than showing an
            // empty circle.
            if (StringUtil.isEmpty(companyDetail.getLogo())) {
                rlAvatar.setVisibility(View.GONE);
            } else {
                rlAvatar.setVisibility(View.VISIBLE);
                ImageHelper.load(companyDetail.getLogo(), civCompanyLogo);
            }
            if (!StringUtil.isEmpty(companyDetail.getImage())) {
                // Loaded through the application context as a 72 by 72 bitmap. The cover view over
                // the background becomes visible only once the bitmap arrives, so no cover appears
                // when there is no image or the load fails.
                Glide.with(getApplicationContext())
                        .load(companyDetail.getImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(72, 72) {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {

                                ivBackground.setImageBitmap(resource);
                                vHeaderCover.setVisibility(View.VISIBLE);
                            }
                        });
            }

            tvCompanyDescribe.setText(StringUtil.formatStringWithDefault(companyDetail.getDescription(), "--"));
            // An empty description hides the text view entirely.
            tvCompanyDescribe.setVisibility(StringUtil.isEmpty(companyDetail.getDescription()) ? View.GONE : View.VISIBLE);


            // Keeps one page on each side of the current one alive in the pager.
            viewPager.setOffscreenPageLimit(1);


            // Cleared first so a refresh replaces the list instead of appending a second copy of
            // every type.
            salesProductType.clear();
            for (ProductType productType : productTypes) {
                salesProductType.add(JsonUtil.getGson().toJson(productType));
            }

            // Each certificate label appears only when its matching field is non-empty.
            tvIdCard.setVisibility(StringUtil.isEmpty(companyDetail.getIdCard()) ?
                    View.GONE : View.VISIBLE);
            tvBizCert.setVisibility(StringUtil.isEmpty(companyDetail.getBizCert()) ?
                    View.GONE : View.VISIBLE);
            tvOpenCert.setVisibility(StringUtil.isEmpty(companyDetail.getAccountsOpeningCert()) ?
                    View.GONE : View.VISIBLE);
            tvManagerCert.setVisibility(StringUtil.isEmpty(companyDetail.getManagerCert()) ?
                    View.GONE : View.VISIBLE);


            // Fragments and their arguments are created only for pages not seen before. Later
            // refreshes keep the existing ones unchanged.
            if (fragmentHashMap.size() < productTypes.size()) {
                // Starts at the current map size, so only missing positions get a fragment.
                // Example: a first load with 3 types builds positions 0 to 2. A refresh returning
                // 4 types builds only position 3, and one returning 2 types builds nothing while
                // getCount drops to 2.
                for (int i = fragmentHashMap.size(); i < productTypes.size(); i++) {
                    BaseFragment fragment = SalesProductContentFragment_.builder().build();
                    Bundle bundle = new Bundle();
                    // The product type reaches the fragment as its JSON string, together with the
                    // company id, the literal type "company", and NEED_REFRESH set to false.
                    bundle.putString("SalesProductContentFragment.SALE_PRODUCT_TYPE", salesProductType.get(i));
                    bundle.putString("SalesProductFragment.type", "company");
                    bundle.putInt("SalesProductContentFragment.COMPANY_ID", companyId);
                    bundle.putBoolean("SalesProductFragment.NEED_REFRESH", false);
                    fragment.setArguments(bundle);
                    fragmentHashMap.put(i, fragment);
                }
            }

            final LayoutInflater inflater = LayoutInflater.from(tabs.getContext());

            // SmartTabLayout builds its tabs from this provider when setViewPager runs below, so
            // the provider is set first. Each tab's layout also holds a number view that is filled
            // in later.
            tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    View itemView = inflater.inflate(R.layout.smart_tab_layout_with_numbers,
                            container, false);
                    TextView title = (TextView) itemView.findViewById(R.id.tvTitle);
                    title.setText(productTypes.get(position).getProductTypeName());
                    return itemView;
                }
            });

            // A new adapter is created on every load. FragmentPagerAdapter calls getItem only for
            // positions the fragment manager does not already hold, so fragments attached earlier
            // stay in place.
            final ProductPagerAdapter adapter = new ProductPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(adapter);
            tabs.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Records the position of the page being scrolled, so a later refresh can
                    // return to it.
                    currentFragment = position;
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Restores the page from before the refresh; this is 0 on the first load.
            viewPager.setCurrentItem(currentFragment);

            // Runs after setViewPager so getTabAt finds the tabs. Each tab's number view shows
            // that type's product count.
            for (int i = 0; i < productTypes.size(); i++) {
                TextView number = (TextView) tabs.getTabAt(i).findViewById(R.id.tvNumbers);
                number.setText("" + productTypes.get(i).getProductCount());
            }

            // Dragging the tab strip moves the collapsible header, and the vertical-scroll check
            // is delegated to the fragment on the current page.
            scrollableLayout.setDraggableView(tabs);
            scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
                @Override
                public boolean canScrollVertically(int direction) {
                    return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
                }
            });
            // The header's maximum scroll is recomputed on every layout of the description. It is
            // the description's height plus 135 converted by ViewHelper.dip2px, so a longer
            // description lets the header scroll further.
            tvCompanyDescribe.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    scrollableLayout.setMaxScrollY(bottom - top + ViewHelper.dip2px(InstitutionDetailActivity.this, 135));
                }
            });
        }
    }

    @Background
    void loadData() {
        // Each load uses fresh client objects. If either call throws ApiException, initView is
        // skipped, the server's error message is toasted, and the screen keeps the data from the
        // previous load.
        CompanyApi companyApi = new CompanyApi();
        ProductApi productApi = new ProductApi();
        try {
            companyDetail = companyApi.getCompany(companyId);
            productTypes = productApi.listProductTypes(100, 0, "company", companyId);
            // Both fields are written on this background thread before initView is queued to the
            // UI thread, so initView reads the new results.
            initView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            endRefreshing();
        }
    }

    /**
     * Pages come from fragmentHashMap rather than being created here, and the page count follows
     * salesProductType.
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
            // The cast holds because every fragment stored in the map comes from
            // SalesProductContentFragment_.builder().
            SalesProductContentFragment_ fragment =
                    (SalesProductContentFragment_) getItem(position);
            return fragment.canScrollVertically(direction);
        }

    }


}
