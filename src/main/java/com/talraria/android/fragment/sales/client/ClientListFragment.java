/*
 * Shows the sales user's customer list below a few fixed header rows, with a side letter index and
 * toolbar actions to add, import, search for and invite customers. On setup the list comes from
 * the local cache, or from the sales API in a serial background task when the cache has nothing.
 * Both paths end in sort(), which runs on the UI thread, orders the list and hands it to the
 * adapter. The customers, showCustomers, groups and sourceGroups fields are shared by the load
 * paths and the click handlers, and results from screens opened here trigger a reload. Header rows
 * take the first groupTitle.length adapter positions, so every customer position is offset by that
 * count.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.adapter.client.ClientAdapter;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.ComparatorCustomer;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.common.LetterListView;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.Group;
import com.cyvato.spfs.client.model.SalesPerformance;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 客户列表界面
 */
@EFragment
public class ClientListFragment extends ListFragment {

    /**
     * Static initializers run in textual order, so this must stay above groupTitle, which reads
     * its resources while the class loads.
     */
    private static Context mContext = CyvaToApplication_.getInstance().getContext();
    private ClientAdapter clientAdapter;
    /**
     * onActivityResult compares the result code against this value and reloads from the API when
     * they match.
     */
    public static final int Add_CLIENT_RESULT_CODE = 65537;
    public static final int SORT_BY_RESULT_CODE = 65538;
    public static final String SOURCE = "ClientListFragment.SOURCE";
    public static final String SORT_BY = "ClientListFragment.SORT_BY";
    public static final String NEED_BACK = "ClientListFragment.NEED_BACK";
    /**
     * Its length is the number of header rows; onItemClick and the letter index add or subtract it
     * to map between adapter positions and customer indexes.
     */
    public static final String[] groupTitle = mContext.getResources().getStringArray(R.array.group_title);
    public static final int[] groupLogo = new int[]{
            R.mipmap.customer_group, R.mipmap.customer_source, R.mipmap.customer_more,};
    private ComparatorCustomer comparatorCustomer;
    /**
     * Holds the full list, either from the cache or from the last successful API call; null only
     * briefly, when the cache returns null.
     */
    private List<Customer> customers = new ArrayList<>();
    /**
     * sort() assigns the same list object as customers, so sorting it reorders customers as well.
     */
    private List<Customer> showCustomers = new ArrayList<>();
    /**
     * Picks the comparator mode, decides whether the letter index shows, and is encoded as an int
     * for the more-section screen.
     */
    private ComparatorCustomer.SortMode sortBy = ComparatorCustomer.SortMode.BY_NAME;

    private List<Group> groups = new ArrayList<>();
    /**
     * Built by CustomerUtil.divided from the customer list and passed as JSON to the source
     * screen.
     */
    private List<List<Customer>> sourceGroups = new ArrayList<>();//Source分组

    private Context context;
    /**
     * Read once when the fragment is created; the share dialog builds its link and text from this
     * value.
     */
    private SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();

    private LetterListView llvRightLetter;
    private TextView tvLetterShow;
    /**
     * The add menu, built on the first tap of the add icon and reused after that.
     */
    private PopupWindow operation;

    @AfterViews
    void initViews() {
        context = getActivity();
        // The back button appears only when the launching intent sets NEED_BACK to true.
        boolean needBack = getActivity().getIntent().getBooleanExtra(NEED_BACK, false);
        if (needBack) {
            getToolbar().initDefaultLeft(getActivity());
        }
        getToolbar().initCenterTitle(getResources().getString(R.string.title_my_customer));
        getToolbar().initRight(R.mipmap.nav_add, -1);
        getToolbar().initRightSecondImage(R.mipmap.nav_search);

        getToolbar().setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operation == null) {
                    // Fills the screen; the layout's outside view catches taps beyond the menu
                    // items and closes the popup.
                    operation = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_client_list_add_icon_operation, null);
                    view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operation.dismiss();
                        }
                    });

                    view.findViewById(R.id.tvAddByInput).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAddClientActivity();
                            operation.dismiss();
                        }
                    });

                    view.findViewById(R.id.tvImportContract).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, FragmentActivity.class);
                            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientImportedFragment_.class.getName());
                            // Request code 2 makes onActivityResult reload whatever result the
                            // import screen returns.
                            startActivityForResult(intent, 2);
                            operation.dismiss();
                        }
                    });

                    view.findViewById(R.id.tvInvited).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The avatar is loaded as a 72 by 72 bitmap. The share dialog opens
                            // when the bitmap is ready, or with the app's share logo if the load
                            // fails. The menu closes without waiting for the load.
                            Glide.with(mContext.getApplicationContext()).load(UserManager.getInstance().getSalesPerformance().getSalesAvater()).asBitmap().into(new SimpleTarget<Bitmap>(72, 72) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                    showShareDialog(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    showShareDialog(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_logo));
                                }
                            });
                            operation.dismiss();
                        }
                    });
                    operation.setContentView(view);
                    // A focusable popup receives key events such as back, so back closes the menu
                    // before it leaves the screen.
                    operation.setFocusable(true);

                }
                // The add icon toggles the menu, so a second tap closes it.
                if (operation.isShowing()) {
                    operation.dismiss();
                } else {
                    operation.showAsDropDown(getToolbar().getIvRightImage1());
                    operation.update();
                }
            }
        });
        getToolbar().setOnSecondRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchActivity();
            }
        });
        clientAdapter = new ClientAdapter(context);
        clientAdapter.setSortBy(ComparatorCustomer.SortMode.BY_NAME);
        // The header count matches the groupTitle.length offset used in onItemClick and the letter
        // listener.
        clientAdapter.setExtraCount(1);
        clientAdapter.setHeaderCount(groupTitle.length);
        comparatorCustomer = new ComparatorCustomer();
        setAdapter(clientAdapter);
        initLetter();
        getCustomers();
        enableLoadMore();
        enableRefresh();

    }

    /**
     * Inflates a separate overlay holding the letter bar and the letter bubble, and adds it on top
     * of the list's content view.
     */
    private void initLetter() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_client_list, null);
        llvRightLetter = (LetterListView) view.findViewById(R.id.llvRightLetter);
        tvLetterShow = (TextView) view.findViewById(R.id.tvLetterShow);
        llvRightLetter.setOnTouchingLetterChangeListerer(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int currentScrollState) {
                // A negative index means no customer matches the letter; the bubble still shows
                // it. With three header rows, a match at index 4 selects row 7.
                if (CustomerUtil.getClientIndex(showCustomers, s) >= 0) {
                    setItemSelected(CustomerUtil.getClientIndex(showCustomers, s) + groupTitle.length);//标题
                }
                tvLetterShow.setText(s);
                tvLetterShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void unTouchLetter() {
                tvLetterShow.setVisibility(View.GONE);
            }
        });
        getContentView().addView(view);
        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));
    }


    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Header rows open fixed screens by position: 0 groups, 1 sources, 2 the more section.
        if (position < groupTitle.length) {
            if (position == 0) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", GroupFragment_.class.getName());
                startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(context, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", SourceFragment_.class.getName());
                intent.putExtra("SourceFragment.GROUPS", JsonUtil.getGson().toJson(groups));
                intent.putExtra("SourceFragment.SOURCE_GROUP", JsonUtil.getGson().toJson(sourceGroups));
                startActivity(intent);
            } else if (position == 2) {
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", MoreSectionFragment_.class.getName());
                // Encodes the sort mode as 1 for last login, 0 for birthday and -1 for any other
                // mode.
                intent.putExtra("MoreSectionFragment.SORT_BY", sortBy == ComparatorCustomer.SortMode.BY_LAST_LOGIN ? 1 : (sortBy == ComparatorCustomer.SortMode.BY_BIRTHDAY ? 0 : -1));
                startActivityForResult(intent, 1);
            }
        } else if (position < showCustomers.size() + groupTitle.length) {
            startClientDetailActivity(clientAdapter.getItem(position).getUserId());
        }
    }

    /**
     * A cache hit sorts and groups at once, and a null from the cache falls through to a network
     * load.
     */
    private void getCustomers() {
        customers = LocalCacheManager.getInstance().getCustomers();
        if (customers == null) {
            loadData();
        } else {
            sort();
            sourceGroups = CustomerUtil.divided(mContext, customers);
            groups = LocalCacheManager.getInstance().getGroups();
        }
    }

    @Background(serial = "loadData")
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            List<Customer> loadedCustomers = salesApi.listCustomers(0, "all");
            // The cache is written before the fields, so a later getCustomers call finds the new
            // list.
            LocalCacheManager.getInstance().setCustomers(loadedCustomers);
            List<List<Customer>> loadedSourceGroups = CustomerUtil.divided(mContext, loadedCustomers);
            customers = loadedCustomers;
            sourceGroups = loadedSourceGroups;
            sort();
            groups = LocalCacheManager.getInstance().getGroups();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always goes to the network, skipping the cache.
        loadData();
    }

    @UiThread
    void sort() {
        if (getActivity() != null) {
            showCustomers = customers;
            if (sortBy == ComparatorCustomer.SortMode.BY_NAME) {
                // The letter index is shown only in name order, where letters follow the list
                // order.
                llvRightLetter.setVisibility(View.VISIBLE);
            } else {
                llvRightLetter.setVisibility(View.GONE);
            }
            comparatorCustomer.setSortBy(sortBy);
            Collections.sort(showCustomers, comparatorCustomer);
            if (clientAdapter != null){
                clientAdapter.setData(showCustomers);
            }
        }
    }





    private void startAddClientActivity() {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientAddFragment_.class.getName());
        // Request code 1 reloads only when the result code matches one that onActivityResult
        // checks.
        startActivityForResult(intent, 1);
    }

    private void startClientDetailActivity(int id) {
        Intent intent = new Intent(getActivity(), ClientDetailActivity_.class);
        intent.putExtra("CLIENT_ID", id);
        startActivity(intent);
    }

    private void startSearchActivity() {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ClientSearchFragment_.class.getName());
        intent.putExtra("ClientSearchFragment.SEARCH_TYPE", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload follows result code 196609, the add-client result code, or request code 2 from
        // the import screen with any result.
        if (196609 == resultCode) {
            loadData();
        } else if (Add_CLIENT_RESULT_CODE == resultCode) {
            loadData();
        } else if (requestCode == 2) {
            loadData();
        }
    }

    @UiThread
    void showShareDialog(Bitmap bitmap) {
        // Can run after the avatar load completes, when the fragment may already be detached.
        if (getActivity() == null) {
            return;
        }
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        final SocialShareView shareView = SocialShareView_.build(getActivity());
        shareView.setActivity(getActivity());
        shareView.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                bottomSheetDialog.dismiss();
            }
        });
        shareView.setTitle("邀请客户");
        String serverType = CyvaToApplication_.currentEnvironment;
        // The host comes from the share configuration for the current environment, giving a link
        // of host + /share/sales/ + salesId + ?isShare=true.
        String host = CyvaToConfiguration_.getInstance_(mContext).getShareConfig(serverType).get("host");
        String webUrl = host + "/share/sales/" + salesPerformance.getSalesId() + "?isShare=true";

        String shareTitle = "欢迎来安盈找我，体验专属理财师服务";
        String wbContent = "欢迎来安盈找我，体验专属理财师服务，点击查看：";

        String shareContent;
        // A non-empty bio follows the sales name; a null or empty bio is replaced by a fixed
        // slogan.
        if (salesPerformance.getBio() != null && salesPerformance.getBio().length() > 0) {
            shareContent = salesPerformance.getSalesName() + " - " + salesPerformance.getBio();
        } else {
            shareContent = salesPerformance.getSalesName() + " - 一生能够积累多少财富，不取决于你能赚多少，而取决于你如何理财";
        }
        shareView.setShareContent(shareContent, shareTitle, wbContent, shareTitle, webUrl, new UMImage(getActivity(), bitmap));
        bottomSheetDialog.setContentView(shareView);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) shareView.getParent());
        // The sheet first opens showing 900 pixels of the share view.
        mBehavior.setPeekHeight(900);
        bottomSheetDialog.show();
    }

}
