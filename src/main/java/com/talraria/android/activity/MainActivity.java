/*
 * Main screen that hosts five tab fragments (sales home, product, client list, order management,
 * community) in a FragmentTabHost and checks for a newer app version on start. initViews runs
 * after the views are bound: it builds the tabs from three parallel arrays, opens the tab named by
 * the CURRENT_TAB extra, and routes every tab click through changePage, which tracks the last tab
 * in oldTab. It then calls getVersion, which fetches the version on a background thread, stores it
 * in appVersion and hands over to showVersionDialog on the main thread. That dialog offers a
 * browser download.
 */
package com.talraria.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.fleetlabs.library.view.FragmentTabHost;
import com.talraria.android.R;
import com.talraria.android.fragment.sales.SalesHomeFragment_;
import com.talraria.android.fragment.sales.article.CommunityHomeFragment_;
import com.talraria.android.fragment.sales.client.ClientListFragment_;
import com.talraria.android.fragment.sales.order.OrderManageFragment_;
import com.talraria.android.fragment.sales.product.NewProductFragment_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.CommonApi;
import com.cyvato.spfs.client.model.AppVersion;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
@EBean(scope = EBean.Scope.Singleton)
public class MainActivity extends BaseActivity {
    /**
     * Intent extra keys: BUNDLE holds a Bundle handed to every tab fragment as its arguments, and
     * CURRENT_TAB holds the index of the tab to open first.
     */
    public final static String BUNDLE = "MainActivity.BUNDLE";
    public final static String CURRENT_TAB = "CURRENT_TAB";
    @ViewById
    FragmentTabHost tabhost;
    @ViewById FrameLayout flInstruction;
    /**
     * fragmentsArray, tabItemImages and the menu_item_name string array are read by the same
     * index, so all three must stay in the same order and the string array needs at least five
     * entries.
     */
    private Class[] fragmentsArray = {
            SalesHomeFragment_.class, NewProductFragment_.class, ClientListFragment_.class, OrderManageFragment_.class, CommunityHomeFragment_.class};
    private int[] tabItemImages = {
            R.drawable.menu_sales_home, R.drawable.menu_sales_product, R.drawable.menu_sales_customer,
            R.drawable.menu_sales_order, R.drawable.menu_sales_community};
    private String[] tabItemNames;
    private Context mContext;
    private AppVersion appVersion;
    private IYWConversationService mConversationService;
    private IYWConversationUnreadChangeListener mConversationUnreadChangeListener;
    /**
     * Set only in changePage; it starts at 0 and initViews does not update it, so opening on tab 4
     * and then tapping tab 4 once does not count as a repeat.
     */
    private int oldTab = 0;

    @AfterViews
    void initViews() {
        mContext = this;
        Bundle bundle = getIntent().getBundleExtra(BUNDLE);

        //阿里聊天相关
        mConversationService= AliHelper.getIMKit().getConversationService();

        tabhost.setup(this, getSupportFragmentManager(), R.id.content);
        int count = fragmentsArray.length;
        tabItemNames = getResources().getStringArray(R.array.menu_item_name);

        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabItemNames[i]).setIndicator(getTabItemView(i));
            tabhost.addTab(tabSpec, fragmentsArray[i], bundle);
        }
        tabhost.getTabWidget().setShowDividers(0);

        // The extra defaults to 0 and must be in 0–4, because it indexes tabItemNames directly.
        int currentTab = getIntent().getIntExtra(CURRENT_TAB, 0);
        tabhost.onTabChanged(tabItemNames[currentTab]);
        tabhost.setCurrentTab(currentTab);
        // The client-list instruction overlay appears only the first time tab 2 is opened; the
        // flag is set at once so later visits skip it.
        if(currentTab == 2 && !UserManager.getInstance().isInstructedClient()){
            flInstruction.setVisibility(View.VISIBLE);
            UserManager.getInstance().setInstructedClient(true);
        }

        // Replaces each tab view's click handling so that every tab switch goes through changePage
        // and updates oldTab.
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            final int index = i;
            View v = tabhost.getTabWidget().getChildTabViewAt(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePage(index);
                }
            });
        }
        getSwipeBackLayout().setEnableGesture(false);

        getVersion();
    }

    public void changePage(int index) {
        tabhost.onTabChanged(tabItemNames[index]);
        tabhost.setCurrentTab(index);
        if(index == 2 && !UserManager.getInstance().isInstructedClient()){
            flInstruction.setVisibility(View.VISIBLE);
            UserManager.getInstance().setInstructedClient(true);
        }
        // Trace: taps on tab 3 then tab 4 post nothing, while a tap on tab 4 followed by another
        // tap on tab 4 posts ARTICLE_REFRESH_LIST.
        if(oldTab == 4 && index == 4){
            //双击社区
            EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REFRESH_LIST,null));
        }
        // Updated after the check so the comparison above sees the tab that was active before this
        // tap.
        oldTab = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private View getTabItemView(int index) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied to
        // the tab indicator.
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_item_view, null);
        TextView textView = (TextView) view.findViewById(R.id.tabItemName);
        textView.setText(tabItemNames[index]);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabItemImage);
        imageView.setImageResource(tabItemImages[index]);
        return view;
    }

    @Click(R.id.flInstruction)
    void flInstructionOnClick(){
        flInstruction.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share library so flows it started get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on a background thread because it makes a network call; on success it stores appVersion
     * for showVersionDialog, and on ApiException it shows the server's error message as a toast
     * and no dialog appears.
     */
    @Background
    void getVersion(){
        CommonApi commonApi = new CommonApi();
        try {
            appVersion = commonApi.getAppVersion();
            showVersionDialog();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and reads the appVersion field written by getVersion just before it
     * was queued.
     */
    @UiThread
    void showVersionDialog(){
        PackageManager manager = getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName; //对应android:versionName="..."的字段
            // Part-by-part numeric order: the dialog shows when the server version is after the
            // installed versionName, e.g. "2.0.10" against "2.0.9".
            if(compareVersions(appVersion.getVersion(), versionName) > 0) {
                final View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_version, null);
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(view);

                TextView tvUpdateContent = (TextView) view.findViewById(R.id.tvUpdateContent);
                TextView tvUpdate = (TextView) view.findViewById(R.id.tvUpdate);
                TextView tvLater = (TextView) view.findViewById(R.id.tvLater);

                tvUpdateContent.setText(appVersion.getDescription());

                tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadNewVersion();
                        dialog.dismiss();
                    }
                });
                tvLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Replaces the dialog window's default background with a transparent one so only
                // the inflated layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands appVersion's URL to whatever app handles ACTION_VIEW, usually a browser, instead of
     * downloading inside the app.
     */
    private void downloadNewVersion() {
        // 跳转浏览器下载
        Uri uri = Uri.parse(appVersion.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Compares dot-separated parts in order and pads the shorter version with "0" parts, so "1.2"
     * equals "1.2.0" and "1.10" is after "1.9". A part that is not a number in either version
     * falls back to String.compareTo, so "1.0.rc" compared with "1.0.1" is positive because 'r'
     * sorts after '1'. Returns the first nonzero result, or 0.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
