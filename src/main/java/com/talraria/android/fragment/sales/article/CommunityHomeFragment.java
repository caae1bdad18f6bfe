/*
 * Shows article lists in a swipeable pager with one page per article category, under a toolbar
 * dropdown that switches among three list modes (currentTab 0, 1 or 2) and announces each switch
 * over EventBus. Categories come first from the local cache (initCacheData) and then from the API
 * on a background thread (initData). Either source hands off to initView on the UI thread, which
 * rebuilds the page fragments and tab titles. currentTab starts from the hosting activity's TAB
 * extra and is shared by the popup, the event handler and initView, which passes homeTab=1 to
 * every page built while it is 1.
 */
package com.talraria.android.fragment.sales.article;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.CacheHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleCategory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_article_home)
public class CommunityHomeFragment extends BaseFragment {
    /**
     * Intent extra keys read from the hosting activity: TAB gives the starting mode and SHOW_BACK
     * decides whether the toolbar shows a back button.
     */
    public static final String TAB = "CommunityHomeFragment.TAB";
    public static final String SHOW_BACK = "CommunityHomeFragment.SHOW_BACK";
    public static final String BUNDLE = "CommunityHomeFragment.BUNDLE";
    @ViewById
    SmartTabLayout tabs;
    @ViewById
    ViewPager viewPager;
    @ViewById
    Toolbar toolbar;
    private PopupWindow titleWindow;
    private List<ArticleCategory> categoryList;
    /**
     * Maps page index to the list fragment built for that index. initView fills it and the pager
     * adapter's getItem reads it.
     */
    HashMap<Integer, BaseFragment> fragmentHashMap = new HashMap<>();
    /**
     * List mode picked in the title popup: 0 for the first item, 1 for the second, 2 for the
     * third. The publish event also sets it to 1.
     */
    private int currentTab = 0;
    /**
     * Highlight strips inside the popup. They are null until setupTitleWindow has inflated its
     * view, and are replaced each time it runs again.
     */
    private View vAll, vPublished, vFavorites;

    @AfterViews
    void initViews() {
        // The guard stops the same subscriber from being registered twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        toolbar.initCenterTitle("全部");
        toolbar.initTitleImage(R.mipmap.arrow_down_blue);
        toolbar.setTitleOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title toggles the popup: a visible popup is dismissed, a missing one
                // is built and shown, and a hidden one is shown again. The -24 y offset pulls it
                // up over the toolbar's lower edge.
                if (titleWindow != null && titleWindow.isShowing())
                    titleWindow.dismiss();
                else if (titleWindow == null) {
                    setupTitleWindow();
                    titleWindow.showAsDropDown(toolbar, 0, -24);
                    // The arrow flips up here; the popup's dismiss listener turns it back down.
                    toolbar.initTitleImage(R.mipmap.arrow_up_blue);
                } else {
                    titleWindow.showAsDropDown(toolbar, 0, -24);
                    toolbar.initTitleImage(R.mipmap.arrow_up_blue);
                }
            }
        });
        toolbar.initRight(R.mipmap.article_navi_add, -1);
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), FragmentActivity.class);
                // FragmentActivity learns which fragment to host from this extra; both flags false
                // open the editor for a new article.
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleEditFragment_.class.getName());
                intent.putExtra("ArticleEditFragment.is_publish_article", false);
                intent.putExtra("ArticleEditFragment.is_updated", false);
                startActivity(intent);
            }
        });
        // currentTab is read before setupTitleWindow so the popup and the title start in the mode
        // requested by the caller.
        currentTab = getActivity().getIntent().getIntExtra(TAB, 0);
        boolean showBack = getActivity().getIntent().getBooleanExtra(SHOW_BACK, false);
        if (showBack) {
            toolbar.initDefaultLeft(getActivity());
        }
        // Cached categories render first and the network result rebuilds the pages later, so the
        // screen is not empty while the request runs.
        setupTitleWindow();
        initCacheData();
        initData();
    }

    /**
     * For ARTICLE_PUBLISHED the event object is the category id as an Integer. The pager jumps to
     * the matching page (it stays put if no id matches), the mode becomes 1, and SELECT_PUBLISHED
     * is posted even if mode 1 was already active.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_PUBLISHED:
                for (int index = 0; index < categoryList.size(); index++) {
                    if (categoryList.get(index).getCategoryId().equals(((Integer) event.getObj()).intValue())) {
                        viewPager.setCurrentItem(index);
                        break;
                    }
                }
                if (currentTab != 1) {
                    currentTab = 1;
                    vAll.setBackgroundResource(R.color.transparent);
                    vPublished.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    vFavorites.setBackgroundResource(R.color.transparent);
                    toolbar.initCenterTitle("已发表");
                }
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_LIST_SELECT_PUBLISHED, null));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so a destroyed fragment receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void initCacheData() {
        String cache = CacheHelper.getArticleCategoryCache();
        // With no cached text nothing is drawn here, and the pages first appear once initData
        // succeeds.
        if (!StringUtil.isEmpty(cache)) {
            categoryList = JsonUtil.getGson().fromJson(cache, new TypeToken<List<ArticleCategory>>() {
            }.getType());
            initView();
        }
    }

    /**
     * Runs on a background thread. On an ApiException only the stack trace is printed, so any
     * pages drawn from the cache stay as they are. On success the fresh list is written back to
     * the cache before the pages are rebuilt.
     */
    @Background
    void initData() {
        ArticleApi articleApi = new ArticleApi();
        try {
            categoryList = articleApi.listArticleCategories();
            CacheHelper.setArticleCategoryCache(JsonUtil.getGson().toJson(categoryList));
            initView();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void initView() {
        // Skips the rebuild if the fragment is no longer attached or no category list has been
        // loaded.
        if (getActivity() == null || categoryList == null)
            return;
        // Keeps up to 10 pages on each side of the current one alive, so switching categories does
        // not destroy and reload their lists.
        viewPager.setOffscreenPageLimit(10);
        for (int i = 0; i < categoryList.size(); i++) {
            // A fresh fragment is made for every category on each call, replacing the map entry at
            // that index. homeTab is set only if the mode is 1 at build time.
            BaseFragment articleListFragment = ArticleListFragment_.builder().build();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putInt("articleCategory", categoryList.get(i).getCategoryId());
            if (currentTab == 1) {
                fragmentBundle.putInt("homeTab", 1);
            }
            articleListFragment.setArguments(fragmentBundle);
            fragmentHashMap.put(i, articleListFragment);
        }
        final LayoutInflater inflater = LayoutInflater.from(tabs.getContext());
        tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, final int position, PagerAdapter adapter) {
                return inflater.inflate(R.layout.smart_tab_layout, container, false);
            }
        });
        // The adapter's page count is fixed at the list size at construction. A later rebuild
        // installs a new adapter instead of changing this one.
        viewPager.setAdapter(new ArticlePagerAdapter(getChildFragmentManager(), categoryList.size()));
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // The custom tab layout is inflated without text, so each tab's tvTitle is filled after
        // setViewPager has created the tabs.
        for (int i = 0; i < categoryList.size(); i++) {
            if(tabs.getTabAt(i) != null){
                TextView tabTitle = (TextView) tabs.getTabAt(i).findViewById(R.id.tvTitle);
                tabTitle.setText(categoryList.get(i).getName());
            }

        }
    }

    class ArticlePagerAdapter extends FragmentPagerAdapter {
        private int tabCount;
        /**
         * Captures the list current at construction. getItemId returns the category id, which
         * FragmentPagerAdapter uses to build fragment tags, so a fragment already held under that
         * tag by the child FragmentManager is reattached instead of asking getItem.
         */
        private final List<ArticleCategory> categories = categoryList;

        public ArticlePagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentHashMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return categories.get(position).getCategoryId();
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getName();
        }
    }


    @UiThread
    void setupTitleWindow() {
        // Without an attached activity there is no context to inflate the popup, so titleWindow
        // stays as it was.
        if (getActivity() == null)
            return;
        View view;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view_title_article, null);
        // The popup fills the screen, so tapping anywhere outside the three items lands on root
        // and closes it.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleWindow.dismiss();
            }
        });
        TextView tvAll = (TextView) view.findViewById(R.id.tvAll);
        TextView tvPublished = (TextView) view.findViewById(R.id.tvPublished);
        TextView tvFavorites = (TextView) view.findViewById(R.id.tvFavorites);
        vAll = view.findViewById(R.id.vAll);
        vPublished = view.findViewById(R.id.vPublished);
        vFavorites = view.findViewById(R.id.vFavorites);
        // Only mode 1 is restyled at build time; modes 0 and 2 keep the backgrounds defined in the
        // layout.
        if (currentTab == 1) {
            vAll.setBackgroundResource(R.color.transparent);
            vPublished.setBackgroundResource(R.drawable.popup_window_title_text_bg);
            vFavorites.setBackgroundResource(R.color.transparent);
            toolbar.initCenterTitle("已发表");
        }

        // Each of the three items follows the same pattern: only a real mode change restyles the
        // strips, sets the title and posts the matching select event, and the popup closes either
        // way.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != 0) {
                    currentTab = 0;
                    vAll.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    vPublished.setBackgroundResource(R.color.transparent);
                    vFavorites.setBackgroundResource(R.color.transparent);
                    toolbar.initCenterTitle("全部");
                    EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_LIST_SELECT_ALL, null));
                }
                titleWindow.dismiss();
            }
        });
        tvPublished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != 1) {
                    currentTab = 1;
                    vAll.setBackgroundResource(R.color.transparent);
                    vPublished.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    vFavorites.setBackgroundResource(R.color.transparent);
                    toolbar.initCenterTitle("已发表");
                    EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_LIST_SELECT_PUBLISHED, null));
                }
                titleWindow.dismiss();
            }
        });
        tvFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != 2) {
                    currentTab = 2;
                    vAll.setBackgroundResource(R.color.transparent);
                    vPublished.setBackgroundResource(R.color.transparent);
                    vFavorites.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    toolbar.initCenterTitle("收藏");
                    EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_LIST_SELECT_FAV, null));
                }
                titleWindow.dismiss();
            }
        });
        // Both sizes are MATCH_PARENT, so the popup covers everything below its anchor, and the
        // root click handler above makes that area close it.
        titleWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleWindow.setContentView(view);
        // Restores the down arrow on every kind of dismissal, whether from an item, the root area
        // or a title tap.
        titleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toolbar.initTitleImage(R.mipmap.arrow_down_blue);
            }
        });
    }
}
