/*
 * Shows a sales account's view statistics and its visitor list on one list screen, swapping two
 * adapters on the same recycler view. initViews builds both adapters with their headers and loads
 * seven days of view data. The toolbar title opens a popup that switches tabs, and the right
 * toolbar button opens a 7/30/90-day filter for the views tab. Network calls run in @Background
 * methods that store results in fields, and @UiThread methods then read those fields to update
 * headers and adapters. A scroll listener fades the toolbar in and sets isToolBarScroll, which the
 * popups read to pick blue or white arrow icons.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.adapter.account.ViewsAdapter;
import com.talraria.android.adapter.account.VisitorsAdapter;
import com.talraria.android.fragment.base.NormalListFragment;
import com.talraria.android.view.common.ViewUtil;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.SalesViewStatistics;
import com.cyvato.spfs.client.model.ViewData;
import com.cyvato.spfs.client.model.Viewer;
import com.cyvato.spfs.client.model.Viewers;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ViewsFragment extends NormalListFragment{

    // 最左侧端点距离左边界的距离
    private int minWidth;
    // 屏幕宽度
    private int width;
    // 每次浏览量上涨像素
    private int perWidth;


    private VisitorsAdapter visitorsAdapter;
    private ViewsAdapter viewsAdapter;
    /**
     * Latest page of visitors from loadVisitorData, read by initVisitorData on the UI thread.
     */
    private List<Viewer> viewerList;
    /**
     * Per-day view entries from the last loadViewData call, scanned for min and max and then
     * handed to viewsAdapter.
     */
    private List<ViewData> viewDataList;
    private SalesViewStatistics viewStatistics;

    private Context context;
    /**
     * Day-range filter popup, created on the first right-button click and reused after that.
     */
    private PopupWindow popupWindow;
    /**
     * Tab-switch popup, created on the first title click and reused after that.
     */
    private PopupWindow titleWindow;
    /**
     * Period label in the views header; the filter rewrites it to name 7, 30 or 90 days.
     */
    private TextView tvCountTitle;
    private TextView tvTotalCount;
    private TextView visitorTab;
    private TextView viewTab;
    /**
     * Total-count label in the visitor header, kept apart from tvTotalCount because the two
     * headers inflate the same layout.
     */
    private TextView visitorCount;
    /**
     * Timestamp passed with every visitor page request; it is reset only on a fresh load, so
     * load-more pages reuse the first page's timestamp.
     */
    private long currentTime;
    /**
     * int型，0表示浏览量，1表示访客
     */
    private int currentTab = 0;
    /**
     * Highest and lowest daily count in viewDataList; their difference sets how many pixels each
     * extra view adds to a bar.
     */
    private int maxCount;
    private int minCount;
    /**
     * Day range last chosen in the filter, reloaded when the user switches back to the views tab.
     */
    private int currentViewDays = 7;
    /**
     * True once the list has scrolled past 60 px; while true, arrow icons are blue instead of
     * white.
     */
    private boolean isToolBarScroll = false;

    @AfterViews
    void initViews() {
        // The activity serves as the context for inflating headers and popups and for the
        // adapters.
        context = getActivity();
        initToolbar();
        viewsAdapter = new ViewsAdapter(context);
        visitorsAdapter = new VisitorsAdapter(context);
        // 初始化访客列表
        setAdapter(visitorsAdapter);
        addHeaderView(true);
        enableLoadMore();
        // 初始化浏览列表
        setAdapter(viewsAdapter);
        addHeaderView(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full display width in pixels; loadViewData divides what is left after minWidth and a
        // 16sp margin among the count range.
        width = wm.getDefaultDisplay().getWidth();
        minWidth = ViewUtil.sp2px(context, 110);
        loadViewData(7);
    }

    private void initToolbar() {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparency));
        getToolbar().initCenterTitle("\u6d4f\u89c8\u91cf");
        if (isToolBarScroll) {
            getToolbar().initTitleImage(R.mipmap.arrow_down_blue);
        } else {
            getToolbar().initTitleImage(R.mipmap.arrow_down_white);
        }
        getToolbar().initDefaultLeft(getActivity());

        getToolbar().initRight(-1, R.string.txt_filter);
        // Three cases: an open title popup is closed; if none exists yet, the filter is closed and
        // showTitleWindow builds one; otherwise the filter is closed and the existing popup is
        // shown again with an up arrow. The two popups are never left open together.
        getToolbar().setTitleOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleWindow != null && titleWindow.isShowing()) {
                    titleWindow.dismiss();
                } else if (titleWindow == null){
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    showTitleWindow();
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    titleWindow.showAsDropDown(getToolbar(), 0, -24);
                    if (isToolBarScroll) {
                        getToolbar().initTitleImage(R.mipmap.arrow_up_blue);
                    } else {
                        getToolbar().setTitleImage(R.mipmap.arrow_up_white);
                    }
                }
            }
        });
        // Mirrors the title listener for the filter popup: toggle it, build it on first use, and
        // close the title popup before showing it.
        getToolbar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (popupWindow == null){
                    if (titleWindow != null && titleWindow.isShowing()) {
                        titleWindow.dismiss();
                    }
                    showFilter();
                } else {
                    if (titleWindow != null && titleWindow.isShowing()) {
                        titleWindow.dismiss();
                    }
                    popupWindow.showAsDropDown(getToolbar());
                }
            }
        });
        setScrollListener();
    }

    private void setScrollListener() {
        getUltimateRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fades the toolbar in as the list scrolls. Alpha is offset / 60 / 2, capped at 1,
                // so the background is fully white by 120 px. For example, an offset of 30 gives
                // alpha 0.25, which becomes an ARGB alpha of 63.
                int height = recyclerView.computeVerticalScrollOffset();
                Log.d("scroll", "height is " + height);
                float baseHeight = 60f;
                float alpha = 0;
                if (height > 0) {
                    alpha = height/baseHeight/2;
                    if (alpha >= 1) {
                        alpha = 1;
                    }
                }
                int newColor = Color.argb((int)(alpha * 255), 255, 255, 255);
                getToolbar().setBackgroundColor(newColor);
                // Past 60 px the toolbar turns to dark icons, black text and a split line; at or
                // below 60 px it goes back to white icons on the translucent background.
                if (height > baseHeight) {
                    getToolbar().setAlpha(alpha);
                    getToolbar().setIvBack(R.mipmap.nav_back);
                    getToolbar().setTitleTextColor(R.color.text_black);
                    getToolbar().setSplitLineVisible(true);
                    getToolbar().setIvBack(R.mipmap.nav_back);
                    getToolbar().setTitleTextColor(R.color.text_black);
                    getToolbar().setTitleImage(R.mipmap.arrow_down_blue);
                    getToolbar().setRightColor(R.color.common_link);
                    getToolbar().setSplitLineVisible(true);
                    isToolBarScroll = true;
                } else {
                    getToolbar().setAlpha(alpha);
                    getToolbar().setIvBack(R.mipmap.nav_back_white);
                    getToolbar().setTitleTextColor(R.color.common_white);
                    getToolbar().setSplitLineVisible(false);
                    getToolbar().setIvBack(R.mipmap.nav_back_white);
                    getToolbar().setTitleTextColor(R.color.common_white);
                    getToolbar().setTitleImage(R.mipmap.arrow_down_white);
                    getToolbar().setRightColor(R.color.common_white);
                    getToolbar().setSplitLineVisible(false);
                    isToolBarScroll = false;
                }
                // At the very top the view alpha is reset to 1, so the white icons stay fully
                // visible even though the background color's alpha is 0.
                if (height == 0) {
                    getToolbar().setAlpha(1f);
                }
            }
        });
    }

    /**
     * Both headers inflate the same layout: the visitor header shows the visitor title block and
     * keeps its count label in visitorCount, and the views header hides that block and keeps its
     * labels in tvTotalCount and tvCountTitle.
     */
    private void addHeaderView(boolean isVisitor) {
        View view = LayoutInflater.from(context).inflate(R.layout.header_view_views, null);
        if (isVisitor) {
            view.findViewById(R.id.flVisitorTitle).setVisibility(View.VISIBLE);
            visitorCount = ((TextView)view.findViewById(R.id.tvTotalCount));
            ((TextView)view.findViewById(R.id.tvCountTitle)).setText("总访客");
        } else {
            view.findViewById(R.id.flVisitorTitle).setVisibility(View.GONE);
            tvTotalCount = ((TextView)view.findViewById(R.id.tvTotalCount));
            tvCountTitle = ((TextView)view.findViewById(R.id.tvCountTitle));
        }
        addHeader(view);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadVisitorData(true);
    }

    @UiThread
    void showTitleWindow(){
        // The popup fills the screen, and a tap on its root closes it, so a tap outside the two
        // tab labels dismisses it.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_view_title_view, null);
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleWindow.dismiss();
            }
        });
        viewTab = (TextView)view.findViewById(R.id.tvView);
        visitorTab = (TextView)view.findViewById(R.id.tvVisitor);
        viewTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click does nothing when that tab is already current, apart from closing
                // the popup.
                if (currentTab == 1) {
                    currentTab = 0;
                    viewTab.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    visitorTab.setBackgroundResource(R.color.transparent);
                    getToolbar().initCenterTitle("\u6d4f\u89c8\u91cf");
                    getToolbar().setRightTextVisibility(View.VISIBLE);
                    // The empty view is shown only by the visitor tab, so it is hidden here before
                    // the views list is reloaded with the last chosen day range.
                    getListEmptyView().setVisibility(View.GONE);
                    setAdapter(viewsAdapter);
                    loadViewData(currentViewDays);
                }
                titleWindow.dismiss();
            }
        });
        visitorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 0) {
                    currentTab = 1;
                    visitorTab.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    viewTab.setBackgroundResource(R.color.transparent);
                    getToolbar().initCenterTitle("\u8bbf\u5ba2");
                    // The day filter applies only to view data, so the right button is hidden on
                    // the visitor tab.
                    getToolbar().setRightTextVisibility(View.GONE);
                    setAdapter(visitorsAdapter);
                    // false starts from offset 0 with a new timestamp, replacing any earlier
                    // visitor pages.
                    loadVisitorData(false);
                }
                titleWindow.dismiss();
            }
        });
        // -1 is MATCH_PARENT for both width and height, and the -24 pixel offset lifts the popup
        // up over the toolbar's bottom edge.
        titleWindow = new PopupWindow(-1, -1);
        titleWindow.setContentView(view);
        titleWindow.showAsDropDown(getToolbar(), 0, -24);
        // On dismiss the arrow goes back to pointing down, in the color that matches the current
        // scroll state.
        titleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isToolBarScroll) {
                    getToolbar().initTitleImage(R.mipmap.arrow_down_blue);
                } else {
                    getToolbar().setTitleImage(R.mipmap.arrow_down_white);
                }
            }
        });
        if (isToolBarScroll) {
            getToolbar().initTitleImage(R.mipmap.arrow_up_blue);
        } else {
            getToolbar().setTitleImage(R.mipmap.arrow_up_white);
        }
    }


    @UiThread
    void showFilter(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_views_drop_down, null);
        final RadioButton rbSevenDay = (RadioButton)view.findViewById(R.id.rbSevenDay);
        final RadioButton rbMonthPer = (RadioButton)view.findViewById(R.id.rbMonthPer);
        final RadioButton rb3Month = (RadioButton)view.findViewById(R.id.rb3Month);
        // Seven days is checked only when the popup is built; later selections stay on the reused
        // popup.
        rbSevenDay.setChecked(true);
        view.findViewById(R.id.extraBroke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons are cleared before the clicked one is checked, so only one
                // stays checked.
                rbSevenDay.setChecked(false);
                rbMonthPer.setChecked(false);
                rb3Month.setChecked(false);
                switch (v.getId()) {
                    case R.id.rbSevenDay:
                        rbSevenDay.setChecked(true);
                        tvCountTitle.setText(R.string.txt_the_count_for_last_7_days);
                        currentViewDays = 7;
                        loadViewData(7);
                        break;
                    case R.id.rbMonthPer:
                        rbMonthPer.setChecked(true);
                        tvCountTitle.setText(R.string.txt_the_count_for_last_30_days);
                        currentViewDays = 30;
                        loadViewData(30);
                        break;
                    case R.id.rb3Month:
                        rb3Month.setChecked(true);
                        tvCountTitle.setText(R.string.txt_the_count_for_last_90_days);
                        currentViewDays = 90;
                        loadViewData(90);
                        break;
                }
                popupWindow.dismiss();
            }
        };
        rbSevenDay.setOnClickListener(clickListener);
        rbMonthPer.setOnClickListener(clickListener);
        rb3Month.setOnClickListener(clickListener);
        // Full width and WRAP_CONTENT height (-2), placed just under the toolbar.
        popupWindow = new PopupWindow(-1, -2);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(getToolbar());
    }

    /**
     * Runs off the UI thread, fetches per-day counts for the given range, and hands off to
     * initViewData.
     */
    @Background
    void loadViewData(int days) {
        SalesApi salesApi = new SalesApi();
        try {
            viewStatistics = salesApi.getViewStatisticsData(days);
            viewDataList = viewStatistics != null ? viewStatistics.getViewData() : null;
            // A linear scan for min and max counts. For counts 12, 40 and 5, maxCount is 40 and
            // minCount is 5.
            if (viewDataList != null && viewDataList.size() > 0) {
                maxCount = viewDataList.get(0).getCount();
                minCount = viewDataList.get(0).getCount();
                for (int i = 0;i < viewDataList.size(); i ++) {
                    ViewData data = viewDataList.get(i);
                    if (data.getCount() > maxCount) {
                        maxCount = data.getCount();
                    }
                    if (data.getCount() < minCount) {
                        minCount = data.getCount();
                    }
                }
            }
            // The range is clamped to at least 1 to avoid dividing by zero when every day has the
            // same count. Integer division follows: with 1080 px width, minWidth 330 and a 48 px
            // margin, a range of 35 gives 702 / 35 = 20 px per view.
            int i = (maxCount - minCount) <= 0 ? 1 : maxCount - minCount;
            perWidth = (width - minWidth - ViewUtil.sp2px(context, 16))/i;
            initViewData();
        } catch (ApiException e) {
            // On failure the server's error text is toasted, and initViewData is skipped so the
            // previous data stays on screen.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    @Background
    void loadVisitorData(boolean isMore) {
        SalesApi api = new SalesApi();
        if (!isMore) {
            // A fresh load takes a new timestamp, and later pages reuse it.
            currentTime = System.currentTimeMillis();
        }
        try {
            // Pages hold 20 entries; load-more asks for offset page × 20, so page 2 starts at 40.
            Viewers viewers = api.listSalesViewers(currentTime, 20, !isMore ? 0 :
                    getCurrentPage() * 20);
            viewerList = viewers.getUsers();
            initVisitorData(isMore, viewers.getTotal());
        } catch (ApiException e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the list leaves its loading state even when the request
            // throws. A null viewerList reports the load as unsuccessful.
            endLoading(viewerList == null ? false : true, isMore);
        }
    }

    @UiThread
    void initViewData() {
        // Results can arrive after the fragment has detached; the null activity check skips UI
        // work in that case.
        if (getActivity() != null) {
            if (viewStatistics != null) {
                tvTotalCount.setText(viewStatistics.getPeriodTotalCount() + "");
            }
            if (viewsAdapter != null) {
                // The adapter gets the minimum count, the left offset and the pixels per view,
                // which it presumably uses to size each day's bar.
                viewsAdapter.setMinCount(minCount);
                viewsAdapter.setMinWidth(minWidth);
                viewsAdapter.setPerWidth(perWidth);
                viewsAdapter.refresh(viewDataList);
            }
            scrollToTop();
        }
    }

    @UiThread
    void initVisitorData(boolean isMore, int count) {

        if (getActivity() != null) {
            visitorCount.setText(String.valueOf(count));
            // A fresh load replaces the list and shows the empty view when there are no visitors.
            // A load-more adds the page, or turns off further paging when the page is empty.
            if (!isMore) {
                if (viewerList.size() == 0) {
                    getListEmptyView().setVisibility(View.VISIBLE);
                }
                visitorsAdapter.refresh(viewerList);
                scrollToTop();
            } else {
                if (viewerList.size() == 0) {
                    disableLoadMore();
                } else{
                    visitorsAdapter.insert(viewerList);
                }
            }
        }
    }
}
