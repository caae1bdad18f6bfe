/*
 * Shows one customer's detail screen for a salesperson: profile header, stats, grouped attributes,
 * survey answers and memos, plus actions such as calling, texting, chatting, booking and editing.
 * initViews reads the client id from the launching intent, then starts getClientProfile and
 * loadMemo on background threads; each hands its result to a @UiThread method (initData, initMemo)
 * that rebuilds views from the customerDetail, intention and memos fields. Edits made in child
 * screens come back either through onActivityResult or through EventBus events, and both paths
 * reload from the server rather than patching local state. The toolbar fades with scroll position,
 * and the attribute list splits into an always-visible part and a collapsible part after ten
 * entries.
 */
package com.talraria.android.activity.sales.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.adapter.client.ClientMemoAdapter;
import com.talraria.android.fragment.sales.client.AddRemarkNameFragment_;
import com.talraria.android.fragment.sales.client.CustomerBaseInfoFragment;
import com.talraria.android.fragment.sales.client.CustomerBaseInfoFragment_;
import com.talraria.android.fragment.sales.client.GroupFragment_;
import com.talraria.android.fragment.sales.client.RiskSurveyResultFragment_;
import com.talraria.android.fragment.sales.order.MemoAddedFragment;
import com.talraria.android.fragment.sales.order.MemoAddedFragment_;
import com.talraria.android.fragment.sales.order.OrderManageFragment_;
import com.talraria.android.fragment.sales.order.ProductOrderFragment_;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.utils.SurveyUtil;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ClickAbleImageSpan;
import com.talraria.android.view.common.ClickableMovementMethod;
import com.talraria.android.view.common.ForwardItemView;
import com.talraria.android.view.common.ListViewInScroll;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.UpDownTextView;
import com.talraria.android.view.sales.client.CustomerBaseInfoChild;
import com.talraria.android.view.sales.client.CustomerBaseInfoItem;
import com.talraria.android.view.sales.client.CustomerBaseInfoSurveyItem;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeGroup;
import com.cyvato.spfs.client.model.CustomerDetail;
import com.cyvato.spfs.client.model.EditCustomerBody;
import com.cyvato.spfs.client.model.ImAccount;
import com.cyvato.spfs.client.model.Memo;
import com.cyvato.spfs.client.model.Profile;
import com.cyvato.spfs.client.model.Question;
import com.cyvato.spfs.client.model.SurveyResult;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_client_detail)
public class ClientDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the customer id; when it is missing, the id falls back to 0.
     */
    public static final String CLIENT_ID = "CLIENT_ID";
    /**
     * Result extra key read in onActivityResult when the remark-name editor (request code 5)
     * returns.
     */
    public static final String REMARK_NAME = "REMARK_NAME";
    public static final String GROUP_NAME = "GROUP_NAME";

    /**
     * Compared against the result code, not the request code, in onActivityResult. This is how a
     * group chosen in GroupFragment is recognised. Its value is 4097.
     */
    public static final int GROUP_RESULT_CODE = 0x1001;
    @ViewById
    UpDownTextView udtvHasInvestedAmount, udtvOrder, udtvRisk;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    NestedScrollView mScrollView;
    @ViewById
    ImageView ivCustomerLevel, ivArrowDirector;
    @ViewById
    View emptyView;
    @ViewById
    LinearLayout llBaseInfoHeader, llBaseInfoExpand, llBaseInfo, llExpand, llBirthday, llHeader;
    @ViewById
    ListViewInScroll lvMemoList;
    @ViewById
    View bookSplit, SMSSplit, messageSplit, vTopInstruction, nameDivide;
    @ViewById
    TextView tvSendSMS, tvClientName, tvNickName, tvBirthday, tvPhoneNumber, tvSendMessage, tvCall, tvLoginTime, tvRegisterTime, tvRemarkName, tvCompleteRate;
    /**
     * Shared by the background loaders; deleteMemo builds its own instance instead.
     */
    SalesApi salesApi = new SalesApi();
    @ViewById
    ForwardItemView fivSource, fivGroup, fvMemo;
    @ViewById
    CircleImageView civClientAvatar;
    @ViewById
    FrameLayout flInstruction;
    @ViewById
    ToolbarTransparent toolbarTrans;
    @ViewById
    ProgressBar pbCompleteRate;

    @ViewById
    TextView emptyTextView;

    /**
     * Null until the first getClientProfile succeeds; click handlers that dereference it assume
     * the load has finished.
     */
    private CustomerDetail customerDetail;
    private List<Memo> memos;
    private ClientMemoAdapter memoAdapter;

    /**
     * Running count of attribute and survey rows added to the base-info section. The value 10
     * splits rows between llBaseInfoHeader and the collapsible llBaseInfoExpand, and decides
     * whether the expand toggle is shown.
     */
    private int expandHeaderCount = 0;
    private Context mContext;

    private int clientId;
    /**
     * Sales survey result (type 2) for this customer, loaded together with customerDetail; it may
     * be null, in which case no survey block is drawn.
     */
    private SurveyResult intention;

    /**
     * Set by the pull-to-refresh listener so getClientProfile can pass it to the loading dialog;
     * it is cleared again in endRefreshing.
     */
    private boolean isRefresh;

    /**
     * Order matters: the adapter, footer and listeners are set up before the first loads are
     * fired, so initMemo and initData find their views ready. Registration is guarded because
     * registering the same subscriber twice would fail.
     */
    @AfterViews
    void initViews() {
        toolbarTrans.initCenterTitle("客户详情");
        toolbarTrans.setTitleMaxEms();
        toolbarTrans.initDefaultLeft(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.clientId = getIntent().getIntExtra(CLIENT_ID, 0);
        mContext = this;
        memoAdapter = new ClientMemoAdapter(mContext);
        // A section footer is added up front, so the list always has at least one footer; initMemo
        // checks the footer count before adding another.
        lvMemoList.addFooterView(LayoutInflater.from(mContext).inflate(R.layout.list_common_section, null));
        lvMemoList.setAdapter(memoAdapter);
        lvMemoList.setEmptyView(emptyTextView);
        lvMemoList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onMemoLongClick(position);
            }
        });

        fvMemo.getRightTextView().setTextColor(getResources().getColor(R.color.common_link));
        fvMemo.getLeftTextView().setTextColor(getResources().getColor(R.color.text_gray));

        fvMemo.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddMemoActivity();
            }
        });


        initView();
        getClientProfile();
        loadMemo();
        // Pull-to-refresh reloads only the profile, not the memos.
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                getClientProfile();
            }
        });
        // Maps scroll offset to toolbar background alpha as scrollY / 3.6, capped at 255, which is
        // reached at scrollY 918. For example, scrollY 360 gives alpha 100.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int alpha;
                if (scrollY > 0) {
                    alpha = (int) (scrollY / 3.6);
                    if (alpha >= 0xFF)
                        alpha = 0xFF;
                } else {
                    alpha = 0;
                }
                int newColor = Color.argb(alpha, 255, 255, 255);
                toolbarTrans.setBackgroundColor(newColor);
                // Past the midpoint the toolbar switches to the dark back icon, black title and
                // split line, and shows the customer's name; below it the white style and fixed
                // title return. The view alpha falls from 1 at alpha 0 to 0 at alpha 123, then
                // rises again: alpha 150 gives about 0.14 and alpha 255 gives 1, so the style swap
                // happens while the toolbar is nearly invisible.
                if (alpha > 123) {
                    toolbarTrans.setAlpha(1 - (105 - (alpha - 150)) / 122f);
                    toolbarTrans.setIvBack(R.mipmap.nav_back);
                    toolbarTrans.setTitleTextColor(R.color.text_black);
                    // Reads customerDetail on every scroll frame, so this depends on the profile
                    // having loaded before the user scrolls far.
                    toolbarTrans.initCenterTitle(CustomerUtil.getCustomName(customerDetail));
                    toolbarTrans.setSplitLineVisible(true);
                } else {
                    toolbarTrans.setAlpha(1 - alpha / 123f);
                    toolbarTrans.setIvBack(R.mipmap.nav_back_white);
                    toolbarTrans.setTitleTextColor(R.color.common_white);
                    toolbarTrans.initCenterTitle("客户详情");
                    toolbarTrans.setSplitLineVisible(false);
                }
            }
        });
        // Starts the page at the top with the toolbar fully transparent.
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Returns false, leaving the long press unconsumed, when there is no memo at that position,
     * such as the footer row. Otherwise it asks for confirmation, and button index 1 triggers the
     * server delete.
     */
    private boolean onMemoLongClick(final int position) {
        if (memoAdapter.getItem(position) == null) return false;
        DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    deleteMemo(memoAdapter.getItem(position).getMemoId());
                }
            }
        });
        return true;
    }

    /**
     * Runs on a worker thread. It fetches the customer first, because the survey request needs
     * that customer's user id, and then posts initData to the UI thread. The finally block always
     * stops the swipe spinner and hides the loading dialog, whether or not the calls succeed.
     */
    @Background
    void getClientProfile() {
        try {
            LoadingDialog.showDialog(mContext, isRefresh);
            customerDetail = salesApi.getCustomer(clientId);
            intention = salesApi.listCustomerSurvey(customerDetail.getUserId(), 2);
            initData();
        } catch (ApiException e) {
            // Error 50005 leads to the card screen for this client id instead of a toast. In every
            // error case the activity then closes, because no detail could be shown.
            if (e.getErrorModelCode() == 50005) {
                startCardActivity();
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
            }
            finish();
        } finally {
            endRefreshing();
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Runs on the main thread because the swipe layout may only be touched there; resetting
     * isRefresh makes later non-swipe reloads pass false to the loading dialog.
     */
    @UiThread
    void endRefreshing() {
        verticalSwipeRefreshLayout.setRefreshing(false);
        isRefresh = false;
    }

    /**
     * Fetches memos for this client with the same arguments (20, 0) that deleteMemo uses, then
     * hands the list to initMemo on the UI thread. Failures only show a toast.
     */
    @Background
    void loadMemo() {
        try {
            memos = salesApi.listMemos("customer", clientId, 20, 0);
            initMemo();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the new alias together with the current group id, so the edit call does not change the
     * group. On success it reloads the full profile on this same worker thread so the header shows
     * the saved alias.
     */
    @Background
    void updateClient(String alias) {
        EditCustomerBody body = new EditCustomerBody();
        body.setAlias(alias);
        body.setGroupId(customerDetail.getGroupId());
        try {
            salesApi.editCustomer(clientId, body);
            getClientProfile();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Deletes, then refetches the memo list instead of removing the row locally, so the list
     * always mirrors the server after a delete.
     */
    @Background
    void deleteMemo(int memoId) {
        SalesApi salesApi = new SalesApi();
        try {
            salesApi.deleteMemo(memoId);
            memos = salesApi.listMemos("customer", clientId, 20, 0);
            DialogWrapper.toast(getString(R.string.e_msg_delete_successfully));
            initMemo();
        } catch (ApiException e) {
            DialogWrapper.toast(getString(R.string.e_msg_delete_fail));
            Logger.i(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusType while the activity is
     * registered. Both handled events trigger a background profile reload; other ids are ignored.
     */
    public void onEventMainThread(EventBusType event) {
        if (event == null) return;

        switch (event.getId()) {
            case EventBusType.CLIENT_DETAIL_EDIT:
                getClientProfile();
                break;
            case EventBusType.CREATE_ORDER_SUCCESSFULLY:
                getClientProfile();
                // Sets the real name from the event payload right away, while the reload started
                // above runs in the background and replaces customerDetail when it completes.
                customerDetail.setRealName((String) event.getObj());
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Logs the salesperson into the IM service with the account cached in UserManager. The chat
     * with the customer opens only from the success callback, and a failure shows a toast and
     * stops there.
     */
    @Background
    void loginAliIm(final Profile profile) {
        final IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
        ImAccount imAccount = UserManager.getInstance().getSalesPerformance().getImAccount();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(imAccount.getImId(), imAccount.getImPassword());
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                // 登录成功后打开与客户的会话
                sendMessage();
                Log.i("TAG", "Ali login success" + arg0);
            }

            @Override
            public void onProgress(int arg0) {
                // 可忽略
                Log.i("TAG", "" + arg0);
            }

            @Override
            public void onError(int errCode, String description) {
                //如果登录失败，errCode为错误码,description是错误的具体描述信息
                Log.i("TAG", description == null ? "onError" : "onError" + description);
                DialogWrapper.toast("登录失败");
            }
        });
    }

    /**
     * Opens the memo editor inside the generic FragmentActivity. The request code
     * MemoAddedFragment.REQUEST_CODE is what onActivityResult uses to reload memos when the editor
     * closes.
     */
    private void startAddMemoActivity() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", MemoAddedFragment_.class.getName());
        intent.putExtra("MemoAddedFragment.RESULT_CODE", 196611);
        intent.putExtra("MemoAddedFragment.TYPE_ID", customerDetail.getUserId());
        intent.putExtra("MemoAddedFragment.NEED_IMAGE", true);
        startActivityForResult(intent, MemoAddedFragment.REQUEST_CODE);
    }

    /**
     * Passes the fetched list to the adapter and redraws. When the list is null or empty, an
     * empty-state view is inflated, but it is added only if the list has no footer yet.
     */
    @UiThread
    void initMemo() {
        memoAdapter.insert(memos);
        memoAdapter.notifyDataSetChanged();
        if (memos == null || memos.size() <= 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_list_empty_view, null);
            if (lvMemoList.getFooterViewsCount() < 1)
                lvMemoList.addFooterView(view);
        }
    }


    /**
     * Hides the call, SMS and chat actions and their dividers when the client id equals the
     * current user's own profile id, since contacting yourself makes no sense.
     */
    @UiThread
    void initView() {
        if (clientId == UserManager.getInstance().getCurrentProfileId()) {
            tvSendSMS.setVisibility(View.GONE);
            tvSendMessage.setVisibility(View.GONE);
            tvCall.setVisibility(View.GONE);
            messageSplit.setVisibility(View.GONE);
            SMSSplit.setVisibility(View.GONE);
            bookSplit.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole detail UI from customerDetail and does nothing when it is null. It is
     * safe to call again on each reload, because the base-info containers are cleared and
     * expandHeaderCount is reset before rows are added.
     */
    @UiThread
    void initData() {
        if (null != customerDetail) {
            emptyView.setVisibility(View.GONE);
            ImageHelper.load(mContext, customerDetail.getAvatar(), civClientAvatar);
            ivCustomerLevel.setVisibility(View.GONE);
            tvClientName.setText(getResources().getString(R.string.txt_real_name_with_value, StringUtil.formatStringWithDefault(customerDetail.getRealName(), "--")));
            tvNickName.setText(getResources().getString(R.string.txt_nick_name_with_value, StringUtil.formatStringWithDefault(customerDetail.getName(), "--")));
            // With no real name, the nickname line is centred in its parent to take the real
            // name's place.
            if (StringUtil.isEmpty(customerDetail.getRealName())) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvNickName.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // Appends a star to the alias and puts a clickable image span on every star the regex
            // finds, so the edit icon opens the remark editor. If the alias itself contains a
            // star, that star also becomes an icon.
            if (!StringUtil.isEmpty(customerDetail.getAlias())) {
                String text = customerDetail.getAlias()
                        + "★";

                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                //将这些文本与clickablespan关联起来
                String rexgString = "★";
                Pattern pattern = Pattern.compile(rexgString);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find())
                    builder.setSpan(
                            new ClickAbleImageSpan(mContext, R.mipmap.customer_edit) {
                                @Override
                                public void onClick(View widget) {
                                    tvRemarkNameOnClick();
                                }
                            },// 需要处理事件的文本
                            matcher.start(),// 开始位置
                            matcher.end(),// 结束位置
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRemarkName.setText(builder);
                //这两个给TextView设定
                tvRemarkName.setMovementMethod(new ClickableMovementMethod());
            } else {
                tvRemarkName.setText(getResources().getString(R.string.txt_set_remark_name));
            }
            // The remark line is hidden for the user's own profile, matching initView.
            tvRemarkName.setVisibility(clientId != UserManager.getInstance().getCurrentProfileId() ? View.VISIBLE : View.GONE);
            fivSource.setRightText(LocalCacheManager.getInstance().getSource(customerDetail.getSource().toString()));

            tvPhoneNumber.setText(StringUtil.formatString(customerDetail.getMobile()));
            tvBirthday.setText(DateHelper.getBirthday(customerDetail.getBirthTime()));
            llBirthday.setVisibility(customerDetail.getBirthTime() != null && customerDetail.getBirthTime() > 0 ? View.VISIBLE : View.GONE);
            udtvHasInvestedAmount.setLabel(StringUtil.formatTenThousand(customerDetail.getInvestedAmount().floatValue(), false));
            udtvOrder.setLabel(StringUtil.formatStringWithDefault("" + customerDetail.getOrderCount(), "0"));
            udtvRisk.setLabel(StringUtil.formatStringWithDefault(customerDetail.getRiskType(), "--"));
            udtvHasInvestedAmount.setTitleTextViewColor(R.color.common_white);
            udtvRisk.setTitleTextViewColor(R.color.common_white);
            udtvOrder.setTitleTextViewColor(R.color.common_white);
            // One shared row that collects the overflow children of the group which crosses the
            // ten-row boundary; it is added to the expand container at most once per rebuild.
            LinearLayout expandChild = new LinearLayout(mContext);
            expandChild.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            expandChild.setGravity(Gravity.CENTER_VERTICAL);
            // The rate is a fraction scaled to a whole percent by truncation; for example, 0.756
            // shows as 75%.
            tvCompleteRate.setText(getString(R.string.txt_customer_base_info_complete_rate, (int) (customerDetail.getCompleteRate() * 100f) + "%"));
            pbCompleteRate.setProgress((int) (customerDetail.getCompleteRate() * 100f));
            List<AttributeGroup> attributes = customerDetail.getAttributeGroups();
            llBaseInfoHeader.removeAllViews();
            llBaseInfoExpand.removeAllViews();
            expandHeaderCount = 0;
            // i counts non-empty attribute values across all groups, and j counts them within the
            // current group, so i - j is the number of rows before this group. Example with groups
            // of 6, 7 and 3 values: the first group goes to the header (i 1–6). The second puts i
            // 7–10 in its own item and i 11–13 in expandChild, because i - j is 6. The third has i
            // - j of 13, so its whole item goes to the expand container.
            if (null != attributes && attributes.size() > 0) {
                int i = 0;
                for (AttributeGroup attr : attributes) {
                    CustomerBaseInfoItem baseInfoItem = new CustomerBaseInfoItem(mContext);
                    boolean isExpand = false;
                    baseInfoItem.setIcon(attr.getIcon());
                    baseInfoItem.setTitle(attr.getDisplayName());
                    List<Attribute> baseInfoDetail = attr.getAttributes();
                    if (null != baseInfoDetail && baseInfoDetail.size() > 0) {
                        baseInfoItem.removeAllChild();
                        int j = 0;
                        for (Attribute childAttr : baseInfoDetail) {
                            // Attributes whose displayed content is empty are skipped and do not
                            // count toward the ten-row limit.
                            if (!StringUtil.isEmpty(CustomerUtil.getContent(childAttr.getValuedOptions()))) {
                                i++;
                                j++;

                                CustomerBaseInfoChild baseInfoChild = new CustomerBaseInfoChild(mContext);
                                baseInfoChild.setTitle(childAttr.getDisplayName());
                                baseInfoChild.setValue(CustomerUtil.getContent(childAttr.getValuedOptions()));
                                if (i > 10 && i - j < 10) {
                                    expandChild.addView(baseInfoChild);
                                    isExpand = true;
                                } else {
                                    baseInfoItem.addChild(baseInfoChild);
                                }
                            }
                        }

                    }
                    // Groups with no visible children are not added. A group that ends within the
                    // first ten rows goes to the header. The crossing group keeps its first part
                    // in the header and sends its overflow row to the expand container. A group
                    // that starts past ten goes to the expand container whole.
                    if (baseInfoItem.getChildContentCount() > 0) {
                        if (i <= 10) {
                            llBaseInfoHeader.addView(baseInfoItem);
                        } else {
                            if (isExpand) {
                                llBaseInfoExpand.addView(expandChild);
                                llBaseInfoHeader.addView(baseInfoItem);
                            } else {
                                llBaseInfoExpand.addView(baseInfoItem);
                            }
                        }
                    }
                    // Carries the attribute row count into initSurveyInfo, which keeps counting
                    // from here.
                    expandHeaderCount = i;
                }

            }
            // Resets the toggle to collapsed, matching initSurveyInfo, which hides the expand
            // container.
            ivArrowDirector.setImageResource(R.mipmap.arrow_down);
            ivArrowDirector.setTag("down");
            tvLoginTime.setText("登录时间：" + DateHelper.dateFormat(customerDetail.getLastLoginTime(), "yyyy-MM-dd"));
            tvRegisterTime.setText("注册时间：" + DateHelper.dateFormat(customerDetail.getRegisterTime(), "yyyy-MM-dd"));
            fivGroup.setRightText(StringUtil.isEmpty(customerDetail.getGroupName()) ? getString(R.string.txt_no_group) : customerDetail.getGroupName());
            initSurveyInfo();
            // The instruction overlay is shown only once per user. The flag is saved as soon as
            // the overlay is shown, so it will not appear again even if it is never tapped away.
            if (!UserManager.getInstance().isInstructedClientDetail()) {
                flInstruction.setVisibility(View.VISIBLE);
                UserManager.getInstance().setInstructedClientDetail(true);
                // When the customer is the salesperson's own account, the top part of the overlay
                // is made 400dp tall.
                if (customerDetail.getUserId().equals(UserManager.getInstance().getProfile().getSalesId())) {
                    vTopInstruction.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.convertDpToPixelInt(mContext, 400)));
                    vTopInstruction.invalidate();
                }
            }

        }
    }

    /**
     * Adds the sales survey block after the attributes, but only when a survey type is present.
     * The title, each question and the optional note are each placed by the running row count, so
     * the block can start in the header and continue in the collapsible section. The expand toggle
     * appears only when more than ten rows exist in total.
     */
    private void initSurveyInfo() {
        if (intention != null && !StringUtil.isEmpty(intention.getSalesSuveryType())) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_customer_detail_survey_title, null);
            TextView tvSaleResult = (TextView) view.findViewById(R.id.tvSaleResult);
            // The title row does not increment the count; only question rows do.
            if (expandHeaderCount > 10) {
                llBaseInfoExpand.addView(view);
            } else {
                llBaseInfoHeader.addView(view);
            }

            List<Question> questions = intention.getQuestions();
            for (int i = 0; i < questions.size(); i++) {
                Question question = questions.get(i);
                expandHeaderCount++;
                CustomerBaseInfoSurveyItem surveyItem = new CustomerBaseInfoSurveyItem(mContext);
                // Questions are numbered from 1 in list order, and each shows the answer selected
                // under the "SALE" key.
                surveyItem.setItemTitle((i + 1) + ". " + question.getQuestionContent());
                surveyItem.setItemValue(SurveyUtil.getSalesAnswer(question.getOptions(), "SALE"));
                if (expandHeaderCount > 10) {
                    llBaseInfoExpand.addView(surveyItem);
                } else {
                    llBaseInfoHeader.addView(surveyItem);
                }
            }
            tvSaleResult.setText(getString(R.string.txt_customer_detail_survey_title, StringUtil.isNotNullOrEmpty(intention.getSalesSuveryType()) ? intention.getSalesSuveryType() : "--"));
            if (!StringUtil.isEmpty(intention.getSalesMemo())) {
                CustomerBaseInfoSurveyItem surveyItem = new CustomerBaseInfoSurveyItem(mContext);
                surveyItem.setItemTitle("我的说明");
                surveyItem.setItemValue(intention.getSalesMemo());
                if (expandHeaderCount > 10) {
                    llBaseInfoExpand.addView(surveyItem);
                } else {
                    llBaseInfoHeader.addView(surveyItem);
                }
            }
        }
        // Runs even when there is no survey, so every rebuild leaves the extra rows collapsed.
        llBaseInfoExpand.setVisibility(View.GONE);
        llExpand.setVisibility(expandHeaderCount > 10 ? View.VISIBLE : View.GONE);
    }


    @UiThread
    void sendMessage() {
        // Opens the chat with the customer's IM id; it needs customerDetail and its IM account to
        // be loaded.
        Intent intent = AliHelper.getIMKit().getChattingActivityIntent(customerDetail.getImAccount().getImId());
        startActivity(intent);
    }


    /**
     * Reached from getClientProfile's error path; the activity finishes right after, so the card
     * screen replaces this one.
     */
    @UiThread
    void startCardActivity() {
        Intent intent = new Intent(this, MyCardActivity_.class);
        intent.putExtra("MyCardActivity.USER_ID", clientId);
        startActivity(intent);
    }

    /**
     * Dials the number shown on screen, keeping only its last 11 characters when it is longer. For
     * example, a 14-character string loses its first 3 characters, which drops any leading prefix.
     */
    @Click(R.id.tvCall)
    void tvCallOnClick() {
        String tel = tvPhoneNumber.getText().toString();
        if (tel.length() > 11)
            tel = tel.substring(tel.length() - 11, tel.length());
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    /**
     * Chat is refused for customers without a positive register time. If the IM kit has no
     * logged-in account, login runs first and opens the chat on success; otherwise the chat opens
     * at once.
     */
    @Click(R.id.btnSendMessage)
    void btnSendMessageOnClick() {
        if (customerDetail == null || customerDetail.getRegisterTime() == null || customerDetail.getRegisterTime() <= 0) {
            DialogWrapper.toast(R.string.e_msg_customer_is_not_register);
            return;
        }
        if (AliHelper.getIMKit().getLoginAccountList().size() < 1)
            loginAliIm(UserManager.getInstance().getProfile());
        else sendMessage();
    }

    /**
     * Uses the same trimming to the last 11 characters as tvCallOnClick before opening the SMS
     * composer.
     */
    @Click(R.id.tvSendSMS)
    void tvSendSMSOnClick() {
        String tel = tvPhoneNumber.getText().toString();
        if (tel.length() > 11)
            tel = tel.substring(tel.length() - 11, tel.length());
        Uri smsToUri = Uri.parse("smsto:" + tel);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);
    }

    /**
     * Hands the order screen everything it needs to book for this customer, so it does not have to
     * fetch the customer again.
     */
    @Click(R.id.btnBook)
    void btnBookOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductOrderFragment_.class.getName());
        intent.putExtra("ProductOrderFragment.CUSTOMER_ID", customerDetail.getUserId());
        intent.putExtra("ProductOrderFragment.CUSTOMER_NAME", CustomerUtil.getCustomName(customerDetail));
        intent.putExtra("ProductOrderFragment.CUSTOMER_AVATAR", customerDetail.getAvatar());
        intent.putExtra("ProductOrderFragment.CUSTOMER_IDENTITY", customerDetail.getIdentityNum());
        intent.putExtra("ProductOrderFragment.CUSTOMER_REAL_NAME", customerDetail.getRealName());
        intent.putExtra("ProductOrderFragment.NEED_START_ACTIVITY", true);
        startActivity(intent);

    }

    /**
     * Request code 5 is the value matched in onActivityResult to save the returned alias.
     */
    @Click(R.id.tvRemarkName)
    void tvRemarkNameOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddRemarkNameFragment_.class.getName());
        intent.putExtra("AddRemarkNameFragment.REMARK", customerDetail.getAlias());
        startActivityForResult(intent, 5);
    }

    /**
     * Opens the order list for this customer with status 3, passing the full customer as Gson
     * JSON; llHasInvestAmountOnClick opens the same screen.
     */
    @Click(R.id.llOrder)
    void llOrderOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderManageFragment_.class.getName());
        intent.putExtra("OrderManageFragment.CURRENT_STATUS", 3);
        intent.putExtra("OrderManageFragment.NEED_BACK", true);
        intent.putExtra("OrderManageFragment.CUSTOMER_ID", clientId);
        intent.putExtra("OrderManageFragment.CUSTOMER_DETAIL", JsonUtil.getGson().toJson(customerDetail));
        startActivity(intent);
    }

    /**
     * Only opens when the customer has loaded and has a positive user id.
     */
    @Click(R.id.llRisk)
    void llRiskOnClick() {
        if (customerDetail != null && customerDetail.getUserId() > 0) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", RiskSurveyResultFragment_.class.getName());
            intent.putExtra("RiskSurveyResultFragment.CLIENT_ID", customerDetail.getUserId());
            startActivity(intent);
        }
    }

    /**
     * The picker reports back through the result code GROUP_RESULT_CODE, not through request code
     * 1.
     */
    @Click(R.id.fivGroup)
    void fivGroupOnClick() {
        if (customerDetail != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", GroupFragment_.class.getName());
            intent.putExtra("GroupFragment.SELECT_GROUP", true);
            intent.putExtra("GroupFragment.CUSTOMER_ID", customerDetail.getUserId());
            intent.putExtra("GroupFragment.SELECTED_GROUP_ID", customerDetail.getGroupId());
            intent.putExtra("GroupFragment.TITLE", "选择分组");
            startActivityForResult(intent, 1);
        }
    }

    @Click(R.id.llEditImage)
    void llEditImageOnClick() {
        if (customerDetail != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", CustomerBaseInfoFragment_.class.getName());
            intent.putExtra("CustomerBaseInfoFragment.CREATE_TIME", customerDetail.getCreateTime());
            intent.putExtra("CustomerBaseInfoFragment.TITLE", "客户资料");
            intent.putExtra("CustomerBaseInfoFragment.CUSTOMER_ID", clientId);
            startActivityForResult(intent, CustomerBaseInfoFragment.REQUEST_CODE);
        }
    }

    /**
     * The image's tag holds the expand state ("down" means collapsed). initData resets it on every
     * rebuild, so the tag is always set before this click can happen.
     */
    @Click(R.id.llExpand)
    void llExpandOnClick() {
        if (ivArrowDirector.getTag().toString().equals("down")) {
            ivArrowDirector.setImageResource(R.mipmap.arrow_up);
            ivArrowDirector.setTag("up");
            llBaseInfoExpand.setVisibility(View.VISIBLE);
        } else {
            ivArrowDirector.setImageResource(R.mipmap.arrow_down);
            ivArrowDirector.setTag("down");
            llBaseInfoExpand.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the avatar in the photo browser with deleting turned off.
     */
    @Click(R.id.civClientAvatar)
    void civClientAvatarOnClick() {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(customerDetail.getAvatar());
        Intent intent = new Intent(mContext, PhotoBrowserActivity_.class);
        intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
        intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", false);
        startActivity(intent);
    }

    @Click(R.id.llHasInvestAmount)
    void llHasInvestAmountOnClick() {
        if (customerDetail != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderManageFragment_.class.getName());
            intent.putExtra("OrderManageFragment.CURRENT_STATUS", 3);
            intent.putExtra("OrderManageFragment.NEED_BACK", true);
            intent.putExtra("OrderManageFragment.CUSTOMER_ID", clientId);
            intent.putExtra("OrderManageFragment.CUSTOMER_DETAIL", JsonUtil.getGson().toJson(customerDetail));
            startActivity(intent);
        }
    }

    @Click(R.id.flInstruction)
    void flInstructionOnClick() {
        flInstruction.setVisibility(View.GONE);
    }

    /**
     * Branches are checked in order and only the first match runs. Remark results save the alias,
     * memo results reload memos, and group results update the label at once and then reload.
     * Base-info edits reload the profile. Data-bearing branches ignore results without an intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (5 == requestCode && null != data) {
            String alias = data.getStringExtra(REMARK_NAME);
            if (!StringUtil.isEmpty(alias))
                updateClient(alias);
        } else if (requestCode == MemoAddedFragment.REQUEST_CODE) {
            loadMemo();
        } else if (GROUP_RESULT_CODE == resultCode && null != data) {
            String groupName = data.getStringExtra(GROUP_NAME);
            fivGroup.setRightText(groupName);
            getClientProfile();
        } else if (requestCode == CustomerBaseInfoFragment.REQUEST_CODE) {
            getClientProfile();
        }
    }


}
