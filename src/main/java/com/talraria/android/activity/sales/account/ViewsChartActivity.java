/*
 * Shows a list of horizontal bars, one per day, whose lengths scale with that day's view count
 * over a chosen period of 7, 30 or 90 days. initViews wires the toolbar, measures the screen and
 * starts the first load. loadData runs on a worker thread: it fetches the statistics, finds the
 * minimum and maximum counts and works out a pixel width per count unit. It stores all of these in
 * fields and then calls initData on the UI thread to show the total and refresh ViewsAdapter,
 * which reads those same fields to size each bar. Two dropdown popups, a tab chooser and a period
 * filter, are built on first use and reused after that; opening one dismisses the other.
 */
package com.talraria.android.activity.sales.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ViewUtil;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.SalesViewStatistics;
import com.cyvato.spfs.client.model.ViewData;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @title 浏览量页面
 */
@EActivity(R.layout.activity_views_chart)
public class ViewsChartActivity extends BaseActivity {

    private Context mContext;

    @ViewById
    ToolbarTransparent toolbar;

    @ViewById
    RelativeLayout root;

    @ViewById
    TextView tvCountTitle;

    @ViewById
    TextView tvTotalCount;

    @ViewById
    ListView lvViews;

    /**
     * Period filter popup; it stays null until the first right-button click and is then reused, so
     * its radio buttons keep their state between openings.
     */
    private PopupWindow popupWindow;
    /**
     * Tab chooser popup, built lazily in the same way by the first title click.
     */
    private PopupWindow titleWindow;
    private TextView viewTab, visitorTab;
    private int currentTab = 0; //    0浏览量   1访客

    /**
     * Screen width in pixels; the space left after minWidth and a 16sp margin is shared out among
     * the count range.
     */
    private int width;
    /**
     * Bar width in pixels for the smallest count in the period.
     */
    private int minWidth;
    /**
     * Extra pixels added for each unit of count above minCount.
     */
    private int perWidth;
    private int minCount;
    private int maxCount;
    /**
     * This field and viewData are written on the worker thread in loadData and read on the UI
     * thread by initData and the adapter.
     */
    private SalesViewStatistics viewStatistics;
    private List<ViewData> viewData;
    private ViewsAdapter viewsAdapter;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("浏览量");
        toolbar.initTitleImage(R.mipmap.arrow_down_white);
        toolbar.initDefaultLeft(this);
        toolbar.initRight(-1, R.string.txt_filter);
        mContext = this;
        toolbar.setTitleOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: if the popup is showing, close it; if it was never built, close the
                // filter and build it; if it is built but hidden, close the filter and show it
                // again. The last case sets the up arrow itself, because showTitleWindow only does
                // that when it builds the popup.
                if (titleWindow != null && titleWindow.isShowing()) {
                    titleWindow.dismiss();
                } else if (titleWindow == null) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    showTitleWindow();
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    titleWindow.showAsDropDown(toolbar, 0, -24);
                    toolbar.setTitleImage(R.mipmap.arrow_up_white);
                }
            }
        });
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-way toggle as the title click, this time for the filter popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else if (popupWindow == null) {
                    if (titleWindow != null && titleWindow.isShowing()) {
                        titleWindow.dismiss();
                    }
                    showFilter();
                } else {
                    if (titleWindow != null && titleWindow.isShowing()) {
                        titleWindow.dismiss();
                    }
                    popupWindow.showAsDropDown(toolbar);
                }
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // Floor width of every bar, so the smallest count still gets a visible bar.
        minWidth = ViewUtil.sp2px(mContext, 110);
        viewsAdapter = new ViewsAdapter();
        lvViews.setAdapter(viewsAdapter);
        // Loads 7 days first, which matches the seven-day button that showFilter checks by
        // default.
        loadData(7);
    }

    @UiThread
    void showTitleWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view_title_view, null);
        // The root fills the whole full-screen popup, so a tap anywhere outside the two tabs
        // closes it.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleWindow.dismiss();
            }
        });
        viewTab = (TextView) view.findViewById(R.id.tvView);
        visitorTab = (TextView) view.findViewById(R.id.tvVisitor);
        viewTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when switching from the other tab; tapping the tab that is already
                // current just closes the popup.
                if (currentTab == 1) {
                    currentTab = 0;
                    viewTab.setBackgroundResource(R.drawable.popup_window_title_text_bg);
                    visitorTab.setBackgroundResource(R.color.transparent);
                    toolbar.initCenterTitle("浏览量");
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
                    toolbar.initCenterTitle("访客");
                }
                titleWindow.dismiss();
            }
        });
        // The popup is sized to match the parent in both directions so that its root can catch
        // taps outside the tabs.
        titleWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleWindow.setContentView(view);
        titleWindow.showAsDropDown(toolbar, 0, -24);
        // Resets the arrow however the popup closes, whether by a tab, the root or the toggle.
        titleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toolbar.setTitleImage(R.mipmap.arrow_down_white);
            }
        });
        toolbar.setTitleImage(R.mipmap.arrow_up_white);
    }

    @UiThread
    void showFilter() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_views_drop_down, null);
        final RadioButton rbSevenDay = (RadioButton) view.findViewById(R.id.rbSevenDay);
        final RadioButton rbMonthPer = (RadioButton) view.findViewById(R.id.rbMonthPer);
        final RadioButton rb3Month = (RadioButton) view.findViewById(R.id.rb3Month);
        // The popup is built only once, so this default applies only on its first opening.
        rbSevenDay.setChecked(true);
        // 空白处菜单dismiss
        view.findViewById(R.id.extraBroke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all three buttons before checking the one that was clicked, so exactly
                // one stays checked.
                rbSevenDay.setChecked(false);
                rbMonthPer.setChecked(false);
                rb3Month.setChecked(false);

                // Each case sets the subtitle and starts a new background load; the popup is
                // closed after any of them.
                switch (v.getId()) {
                    case R.id.rbSevenDay:
                        rbSevenDay.setChecked(true);
                        tvCountTitle.setText(R.string.txt_the_count_for_last_7_days);
                        loadData(7);
                        break;
                    case R.id.rbMonthPer:
                        rbMonthPer.setChecked(true);
                        tvCountTitle.setText(R.string.txt_the_count_for_last_30_days);
                        loadData(30);
                        break;
                    case R.id.rb3Month:
                        rb3Month.setChecked(true);
                        tvCountTitle.setText(R.string.txt_the_count_for_last_90_days);
                        loadData(90);
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        };
        rbSevenDay.setOnClickListener(clickListener);
        rbMonthPer.setOnClickListener(clickListener);
        rb3Month.setOnClickListener(clickListener);
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(toolbar);
    }

    @Background
    void loadData(int days) {
        // @Background runs this on a worker thread, so the network call is made off the main
        // thread.
        SalesApi salesApi = new SalesApi();
        try {
            viewStatistics = salesApi.getViewStatisticsData(days);
            viewData = viewStatistics != null ? viewStatistics.getViewData() : null;
            // Finds the minimum and maximum counts. If the list is null or empty, maxCount and
            // minCount keep their values from the previous load (0 on the first load).
            if (viewData != null && viewData.size() > 0) {
                maxCount = viewData.get(0).getCount();
                minCount = viewData.get(0).getCount();
                for (int i = 0; i < viewData.size(); i++) {
                    ViewData data = viewData.get(i);
                    if (data.getCount() > maxCount) {
                        maxCount = data.getCount();
                    }
                    if (data.getCount() < minCount) {
                        minCount = data.getCount();
                    }
                }
            }
            // A range of zero is treated as 1 to avoid dividing by zero; every bar then gets
            // minWidth. Example: width 1080, minWidth 330, 16sp = 48 px, counts from 5 to 31 give
            // (1080-330-48)/26 = 27 px per unit, using integer division.
            int i = (maxCount - minCount) <= 0 ? 1 : (maxCount - minCount);
            perWidth = (width - minWidth - ViewUtil.sp2px(mContext, 16)) / i;
            // initData is marked @UiThread, so this call is posted to the main thread.
            initData();
        } catch (ApiException e) {
            // On failure the error message is shown as a toast and initData is not called, so the
            // previous numbers stay on screen.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initData() {
        if (viewStatistics != null) {
            // Joining with "" makes a string; passing the bare int would select the setText
            // overload that takes a resource id.
            tvTotalCount.setText(viewStatistics.getPeriodTotalCount() + "");
        }
        if (viewsAdapter != null) {
            viewsAdapter.notifyDataSetChanged();
        }
    }

    class ViewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero until the first load succeeds.
            return viewData != null ? viewData.size() : 0;
        }

        @Override
        public ViewData getItem(int position) {
            return viewData != null ? viewData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given; the holder caches the lookups
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_views_chart, null);
                holder.rlViews = (RelativeLayout) convertView.findViewById(R.id.rlViews);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ViewData data = getItem(position);
            if (data != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rlViews.getLayoutParams();
                // With the numbers above, a count of 31 gives 330 + 26*27 = 1032 px, and a count
                // of 5 gives 330 px.
                lp.width = minWidth + (data.getCount() - minCount) * perWidth;
                holder.rlViews.setLayoutParams(lp);
                // Converted to a string for the same resource id reason as the total count.
                holder.tvCount.setText(data.getCount() + "");
                holder.tvDate.setText(DateHelper.dateFormat(data.getDate(), "yyyy-MM-dd"));
                // Days with no views get a white bar and gray date; other days get white date
                // text, with the first row in the common color and the rest in the chart color.
                if (data.getCount() <= 0) {
                    holder.rlViews.setBackgroundColor(getResources().getColor(R.color.common_white));
                    holder.tvDate.setTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    holder.tvDate.setTextColor(getResources().getColor(R.color.common_white));
                    if (position == 0) {
                        holder.rlViews.setBackgroundColor(getResources().getColor(R.color.common));
                    } else {
                        holder.rlViews.setBackgroundColor(getResources().getColor(R.color.view_chart_item_bg));
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches the three child views of a row so recycled rows skip findViewById.
         */
        class ViewHolder {
            RelativeLayout rlViews;
            TextView tvCount;
            TextView tvDate;
        }
    }
}
