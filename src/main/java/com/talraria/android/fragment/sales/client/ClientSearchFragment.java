/*
 * Drives a customer search screen in two phases. As the user types, the text filters a customer
 * list fetched in the background; when the box is empty, the stored pick history is shown instead.
 * Pressing Enter or Search also queries the server and swaps in a panel of matching customers and
 * memo hits. Three adapters read the fragment's fields directly: searchResults with the parallel
 * matchName array for the local list, and customerResults and memo for the server panel, so each
 * change to those fields is followed by a notify call on the UI thread. Picking an entry first
 * moves it to the head of a per-profile history kept as JSON in shared preferences. It then opens
 * the detail screen, posts the customer on the event bus and closes, or, for a memo hit, opens the
 * memo results screen.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.SPUtil;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.google.gson.reflect.TypeToken;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.CustomerResult;
import com.cyvato.spfs.client.model.CustomerSearchResult;
import com.cyvato.spfs.client.model.MemoResult;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_client_search)
public class ClientSearchFragment extends BaseFragment {
    public static final String SEARCH_TYPE = "ClientSearchFragment.SEARCH_TYPE";
    /**
     * The name includes the current profile id, so each profile keeps its own history. It is built
     * once, when the fragment instance is created, not per search.
     */
    public String SP_NAME_SEARCH_CLIENT = "ClientSearchFragment.SP_NAME_SEARCH_CLIENT" + UserManager.getInstance().getCurrentProfileId();
    public static final String SP_KEY_SEARCH_KEYWORD_CLIENT = "SP_KEY_SEARCH_KEYWORD_CLIENT";

    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String KEYWORD = "KEYWORD";
    public static final String IS_SHOW_NAME = "IS_SHOW_NAME";
    public static final String MATCH_NAME = "MATCH_NAME";

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView emptyTextView;
    @ViewById
    ListView lvSearchRecord;
    @ViewById
    LinearLayout llNetWork;
    @ViewById
    TextView tvMemoTitle;
    @ViewById
    ListView lvSearchNetResult;
    @ViewById
    ListView lvSearchMemoResult;

    private SearchAdapter searchAdapter;
    private Context mContext;
    private TextView tvCleanRecord;
    /**
     * Rows of the local list: either the stored history or the current filter hits. It is replaced
     * by getKeyword, which can return null, so every reader checks for null first.
     */
    private List<Customer> searchResults;
    /**
     * Runs parallel to searchResults during a filter: matchName[k] is the field text that made
     * searchResults[k] match. It is null while history is shown.
     */
    private String[] matchName;
    private List<CustomerResult> customerResults;
    /**
     * Every customer of the profile, filled by loadCustomer on a background thread. Until that
     * finishes it is empty and searchCustomerByKeyword does nothing.
     */
    private List<Customer> records = new ArrayList<Customer>();
    private EditViewWithDelete etSearchKeyword;
    private CustomerNetAdapter customerNetAdapter;
    private List<MemoResult> memo;
    private MemoNetAdapter memoNetAdapter;
    /**
     * Read from the launching intent's SEARCH_TYPE extra. Only the value
     * CLIENT_LIST_SEARCH_TO_DETAIL opens the detail screen; any other value, including the default
     * 0, returns the pick by event and closes.
     */
    private int type = 0;

    /**
     * Equals 1, so it differs from the default type of 0 used when the intent carries no extra.
     */
    public static final int CLIENT_LIST_SEARCH_TO_DETAIL = 0x0001;

    {
        searchResults = new ArrayList<Customer>();
    }

    @AfterViews
    void initViews() {
        mContext = getActivity();
        type = getActivity().getIntent().getIntExtra(ClientSearchFragment.SEARCH_TYPE, 0);
        // The search bar is inflated on its own and placed in the toolbar's center, so its cancel
        // button and edit box are looked up on it rather than on the fragment layout.
        View llSearchTitle = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_bar, null);
        llSearchTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView tvCancel = (TextView) llSearchTitle.findViewById(R.id.btnCancel);
        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        etSearchKeyword = (EditViewWithDelete) llSearchTitle.findViewById(R.id.edSearchKeyword);
        toolbar.initCenterLayout(llSearchTitle);

        etSearchKeyword.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent event) {
                // Only the key code is checked, so any Enter or Search key event both filters
                // locally and starts a server search. Returning true consumes the event.
                if (((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    searchCustomerByKeyword(etSearchKeyword.getText().toString().trim());
                    searchFromNet();
                    hidKeyBoard(etSearchKeyword);
                    initFooterLabel();
                    return true;
                }
                return false;
            }
        });

        etSearchKeyword.setOnTextChangedListener(new EditViewWithDelete.OnTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any text change returns to the local list and hides the server panel. The header
                // reads search history for empty text and client otherwise, which matches what
                // searchCustomerByKeyword shows in each case.
                lvSearchRecord.setVisibility(View.VISIBLE);
                llNetWork.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(StringUtil.isEmpty(charSequence.toString()) ? R.string.txt_search_history : R.string.txt_client));
                searchCustomerByKeyword(charSequence.toString());
                initFooterLabel();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // loadCustomer runs on a background thread, so this call returns at once. The history is
        // loaded next and shown until the user types.
        loadCustomer();
        searchResults = getKeyword();
        searchAdapter = new SearchAdapter();
        customerNetAdapter = new CustomerNetAdapter();
        memoNetAdapter = new MemoNetAdapter();
        lvSearchRecord.setAdapter(searchAdapter);
        lvSearchNetResult.setAdapter(customerNetAdapter);
        lvSearchMemoResult.setAdapter(memoNetAdapter);
        lvSearchNetResult.setEmptyView(emptyTextView);

        // The same listener serves the local list, whose items are Customer objects, and the
        // server customer list, whose items are CustomerResult objects.
        lvSearchRecord.setOnItemClickListener(onItemClickListener);
        lvSearchNetResult.setOnItemClickListener(onItemClickListener);
        lvSearchMemoResult.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A memo hit has no Customer, so one is built from its id, name and avatar only so
                // that it can be stored in the history.
                Customer customer = new Customer();
                customer.setUserId(memo.get(position).getUserId());
                customer.setName(memo.get(position).getName());
                customer.setAvatar(memo.get(position).getAvatar());
                setKeyword(customer);
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", MemoSearchedResultFragment_.class.getName());
                // The memo ids travel as a JSON string, and the keyword is passed as typed,
                // without trimming.
                intent.putExtra("MemoSearchedResultFragment.MEMO_IDS", JsonUtil.getGson().toJson(memoNetAdapter.getItem(position).getMemoIds()));
                intent.putExtra("MemoSearchedResultFragment.KEYWORD", etSearchKeyword.getText().toString());
                intent.putExtra("MemoSearchedResultFragment.CLIENT_ID", memo.get(position).getUserId());
                intent.putExtra("MemoSearchedResultFragment.CLIENT_NAME", memo.get(position).getName());
                startActivity(intent);
            }
        });
        // The footer is added after the adapters and listeners are set. It is added as not
        // selectable, so clicks on it never reach the shared item listener.
        addListViewFooter();
        showKeyBoard(etSearchKeyword);
    }

    /**
     * Runs on a background thread and reads the search box text there. On an ApiException the
     * error is only printed and initView is not called, so the panel keeps its previous state.
     */
    @Background
    void searchFromNet() {
        SalesApi salesApi = new SalesApi();
        try {
            CustomerSearchResult customerSearchResult = salesApi.searchCustomers(etSearchKeyword.getText().toString().trim());
            initView(customerSearchResult);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches all customers with the "all" filter for local filtering. On failure a toast shows
     * the server's message and records keeps its earlier contents.
     */
    @Background
    void loadCustomer() {
        SalesApi salesApi = new SalesApi();
        try {
            records = salesApi.listCustomers(null, "all");
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the server panel. The client header and list appear only with at least one customer
     * match, and the empty text only when both customers and memos are empty. The lists the
     * adapters read are swapped here, on the UI thread, just before they are notified.
     */
    @UiThread
    void initView(CustomerSearchResult customerSearchResult) {
        // A null result leaves the previous customer and memo lists in place, so the panel redraws
        // the last results.
        if (customerSearchResult != null) {
            customerResults = customerSearchResult.getCustomer();
            memo = customerSearchResult.getMemo();
        }
        lvSearchRecord.setVisibility(View.GONE);
        llNetWork.setVisibility(View.VISIBLE);
        if (customerResults != null && customerResults.size() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            lvSearchNetResult.setVisibility(View.VISIBLE);
            customerNetAdapter.notifyDataSetChanged();
        } else {
            tvTitle.setVisibility(View.GONE);
            lvSearchNetResult.setVisibility(View.GONE);
        }
        memoNetAdapter.notifyDataSetChanged();
        tvMemoTitle.setVisibility(memoNetAdapter.getCount() < 1 ? View.GONE : View.VISIBLE);
        // This explicit visibility overrides the empty view set on lvSearchNetResult. The text
        // shows only when both counts are zero.
        emptyTextView.setVisibility(memoNetAdapter.getCount() >= 1 || customerNetAdapter.getCount() >= 1 ? View.GONE : View.VISIBLE);
    }

    @UiThread
    void startClientDetailActivity(Customer customer) {
        // This runs posted to the UI thread, so the fragment may have left its activity by then.
        // Without the check there would be no activity to start from.
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, ClientDetailActivity_.class);
            intent.putExtra("CLIENT_ID", customer.getUserId());
            startActivity(intent);
        }
    }

    /**
     * 点击搜索结果项的处理
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Customer customer;
            // getItemAtPosition goes through the clicked list's own adapter, so the item type
            // tells which list was used. Anything not a Customer is taken to be a CustomerResult
            // and copied into a new Customer.
            Object object = parent.getItemAtPosition(position);
            if (object instanceof Customer) {
                customer = (Customer) object;
            } else {
                customer = new Customer();
                CustomerResult r = ((CustomerResult) object);
                customer.setAvatar(r.getAvatar());
                customer.setName(r.getName());
                customer.setUserId(r.getUserId());
            }
            // The pick is saved to history before leaving, in either branch.
            setKeyword(customer);
            if (type == CLIENT_LIST_SEARCH_TO_DETAIL) {
                startClientDetailActivity(customer);
            } else {
                // The customer is sent as JSON on the default event bus under CREATE_ORDER_CLIENT,
                // and then the screen closes.
                EventBus.getDefault().post(new EventBusType(EventBusType.CREATE_ORDER_CLIENT, JsonUtil.getGson().toJson(customer)));
                finish();
            }
        }

    };

    /**
     * 添加清空记录按钮
     */
    private void addListViewFooter() {
        if (lvSearchRecord != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_clean_record, null);
            tvCleanRecord = (TextView) view.findViewById(R.id.tvCleanRecord);
            tvCleanRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    cleanRecord();
                }
            });
            lvSearchRecord.addFooterView(view, null, false);
            initFooterLabel();
        }
    }

    /**
     * 清除搜索记录
     */
    private void cleanRecord() {
        // Removing the key makes getKeyword return null, so the list empties and the footer
        // switches to its no-data label.
        SPUtil.remove(mContext, SP_NAME_SEARCH_CLIENT, SP_KEY_SEARCH_KEYWORD_CLIENT);
        searchResults = getKeyword();
        searchAdapter.notifyDataSetChanged();
        initFooterLabel();
    }

    /**
     * 初始化清除按钮文字标签
     */
    private void initFooterLabel() {
        if (tvCleanRecord != null) {
            // Judged from searchResults, so the label follows whichever list is shown, filter hits
            // or history, and not only the stored history.
            if (searchResults == null || searchResults.size() <= 0) {
                tvCleanRecord.setText(getString(R.string.no_data_card));
                // Turning off clickable keeps a tap on the empty list's footer from running
                // cleanRecord.
                tvCleanRecord.setClickable(false);
            } else {
                tvCleanRecord.setText(getString(R.string.txt_clean_record));
                tvCleanRecord.setClickable(true);
            }
        }
    }

    /**
     * 持久化搜索历史
     */
    public void setKeyword(Customer c) {
        // The chosen customer goes first, followed by the stored list with its first entry of the
        // same user id removed. For example, history [B, A, C] and pick A gives [A, B, C]; pick D
        // gives [D, B, A, C]. The list has no length cap.
        List<Customer> cus = getKeyword();
        List<Customer> reCus = new ArrayList<Customer>();
        reCus.add(c);
        if (cus != null) {
            for (int i = 0; i < cus.size(); i++) {
                if (cus.get(i).getUserId().equals(c.getUserId())) {
                    cus.remove(i);
                    break;
                }
            }
            if (cus.size() > 0) {
                reCus.addAll(cus);
            }
        }
        // The whole list is rewritten as one JSON string under the per-profile name.
        SPUtil.set(mContext, SP_NAME_SEARCH_CLIENT, SP_KEY_SEARCH_KEYWORD_CLIENT, JsonUtil.getGson().toJson(reCus));
    }

    /**
     * 检索历史记录
     */
    private List<Customer> getKeyword() {
        // A missing key yields the empty default, and then null is returned rather than an empty
        // list.
        String keywordsStr = SPUtil.get(mContext, SP_NAME_SEARCH_CLIENT, SP_KEY_SEARCH_KEYWORD_CLIENT, "").toString();
        List<Customer> cs = null;
        if (!StringUtil.isEmpty(keywordsStr)) {
            cs = JsonUtil.getGson().fromJson(keywordsStr, new TypeToken<List<Customer>>() {
            }.getType());
        }
        return cs;
    }

    /**
     * 根据关键字搜索
     */
    private void searchCustomerByKeyword(String keyword) {
        // Nothing happens until loadCustomer has filled records, so early keystrokes leave the
        // list as it was.
        if (records.size() >= 1) {
            if (StringUtil.isEmpty(keyword)) {
                // Empty text means history mode. matchName is cleared so that no row shows a match
                // line.
                matchName = null;
                searchResults = getKeyword();
                searchAdapter.notifyDataSetChanged();
            } else {
                // searchResults may be null after getKeyword found no history, so a fresh list is
                // made then.
                if (searchResults == null) {
                    searchResults = new ArrayList<Customer>();
                } else {
                    searchResults.clear();
                }
                int k = 0;
                // Sized to the whole record list, so k can never exceed it. Each customer is
                // tested by alias, real name, name, then mobile, and only the first matching field
                // is recorded. Text fields compare upper-cased, so "tom" matches alias "Tom";
                // mobile uses plain contains. With records [A with alias "Tom", B with name
                // "tommy"] and keyword "tom", searchResults becomes [A, B] and matchName becomes
                // ["Tom", "tommy"].
                matchName = new String[records.size()];
                for (int i = 0; i < records.size(); i++) {
                    Customer customer = records.get(i);
                    if (customer.getAlias() != null && customer.getAlias().toUpperCase().contains(keyword.toUpperCase())) {
                        searchResults.add(customer);
                        matchName[k++] = customer.getAlias();
                    } else if (customer.getRealName() != null && customer.getRealName().toUpperCase().contains(keyword.toUpperCase())) {
                        searchResults.add(customer);
                        matchName[k++] = customer.getRealName();
                    } else if (customer.getName() != null && customer.getName().toUpperCase().contains(keyword.toUpperCase())) {
                        searchResults.add(customer);
                        matchName[k++] = customer.getName();
                    } else if (customer.getMobile() != null && customer.getMobile().contains(keyword)) {
                        searchResults.add(customer);
                        matchName[k++] = customer.getMobile();
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 缓存在SP中得搜索数据的adapter
     */
    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null history list counts as zero rows.
            return searchResults != null && searchResults.size() > 0 ? searchResults.size() : 0;
        }

        @Override
        public Customer getItem(int i) {
            // Returns null on an empty list, and getView then leaves the row unfilled.
            return searchResults != null && searchResults.size() > 0 ? searchResults.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_client_record, null);
                holder.civClientAvatar = (CircleImageView) view.findViewById(R.id.civClientAvatar);
                holder.SplitLine = view.findViewById(R.id.SplitLine);
                holder.tvClientName = (TextView) view.findViewById(R.id.tvClientName);
                holder.tvMatchName = (TextView) view.findViewById(R.id.tvMatchName);
                holder.tvClientSource = (TextView) view.findViewById(R.id.tvClientStatus);
                holder.llClientItem = (LinearLayout) view.findViewById(R.id.llClientItem);
                holder.tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Customer customer = getItem(i);
            if (customer != null) {
                // The divider is hidden on the first row only.
                holder.SplitLine.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                ImageHelper.load(getActivity(), customer.getAvatar(), holder.civClientAvatar);
                holder.tvClientSource.setVisibility(View.GONE);
                String name = CustomerUtil.getCustomName(customer);
                holder.tvClientName.setText(name);
                // The link starts out holding the trimmed keyword, and its text is what gets
                // colored in the name and match lines.
                Link link = new Link(etSearchKeyword.getText().toString().trim()).setTextColor(getResources().getColor(R.color.link)).setUnderlined(false);
                if (!StringUtil.isEmpty(name)) {
                    // The keyword is found ignoring case, as the filter matches, and the link text
                    // becomes the name's own spelling of it.
                    int strIndex = name.toUpperCase().indexOf(etSearchKeyword.getText().toString().trim().toUpperCase());
                    // For name "Tommy" and keyword "tom", the index is 0 and 0 + 3 ≤ 5, so the
                    // link text becomes "Tom". If the keyword is not found, the index is -1 and
                    // the link keeps the keyword as typed.
                    if (strIndex + etSearchKeyword.getText().toString().trim().length() <= name.length() && strIndex >= 0) {
                        link.setText(name.substring(strIndex, etSearchKeyword.getText().toString().trim().length() + strIndex));
                    }
                }
                // A match line appears only in filter mode, and only when the matched field
                // differs from the displayed name. matchName[i] lines up with row i. The prefix is
                // chosen by comparing the value with alias, real name, name and mobile in turn,
                // labelled remark, name, nickname and mobile number. When two fields hold the same
                // text, the earlier field's label wins.
                if (matchName != null && !StringUtil.isEmpty(matchName[i]) && !matchName[i].equals(name)) {
                    holder.tvMatchName.setVisibility(View.VISIBLE);
                    if (matchName[i].equals(customer.getAlias())) {
                        holder.tvMatchName.setText("备注：" + matchName[i]);
                    } else if (matchName[i].equals(customer.getRealName())) {
                        holder.tvMatchName.setText("姓名：" + matchName[i]);
                    } else if (matchName[i].equals(customer.getName())) {
                        holder.tvMatchName.setText("昵称：" + matchName[i]);
                    } else if (matchName[i].equals(customer.getMobile())) {
                        holder.tvMatchName.setText("手机号码：" + matchName[i]);
                    }
                    // The same link is applied to the match line here and to the name line below.
                    LinkBuilder.on(holder.tvMatchName).addLink(link).build();
                } else {
                    holder.tvMatchName.setVisibility(View.GONE);
                }
                LinkBuilder.on(holder.tvClientName).addLink(link).build();
            }
            return view;
        }

        class ViewHolder {
            View SplitLine;
            CircleImageView civClientAvatar;
            TextView tvClientName;
            TextView tvGroupName;
            LinearLayout llClientItem;
            TextView tvClientSource;
            TextView tvMatchName;
        }
    }

    /**
     * 从网路获取数据的adapter
     */
    class CustomerNetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return customerResults != null ? customerResults.size() : 0;
        }

        @Override
        public CustomerResult getItem(int position) {
            return customerResults != null && customerResults.size() > 0 && position >= 0 && position < customerResults.size() ? customerResults.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the customer's user id as the row id, or 0 when the position is out of range.
            return customerResults != null && customerResults.size() > 0 && position >= 0 && position < customerResults.size() ? customerResults.get(position).getUserId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NetHolder holder;
            if (convertView == null) {
                holder = new NetHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_client_from_net, null);
                holder.civClientAvatar = (CircleImageView) convertView.findViewById(R.id.civClientAvatar);
                holder.SplitLine = convertView.findViewById(R.id.SplitLine);
                holder.tvClientName = (TextView) convertView.findViewById(R.id.tvClientName);
                holder.tvMatchName = (TextView) convertView.findViewById(R.id.tvMatchName);
                holder.llClientItem = (LinearLayout) convertView.findViewById(R.id.llClientItem);
                convertView.setTag(holder);
            } else {
                holder = (NetHolder) convertView.getTag();
            }
            CustomerResult customerResult = getItem(position);
            if (customerResult != null) {
                // The divider is hidden on the first row only.
                holder.SplitLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                ImageHelper.load(customerResult.getAvatar(), holder.civClientAvatar);
                holder.tvClientName.setText(customerResult.getName());
                // The match line appears only when the server names the attribute that matched.
                // The keyword replacement below is an exact, case-sensitive text replace, unlike
                // the local list's case-insensitive highlight.
                if (!StringUtil.isEmpty(customerResult.getAttributeName())) {
                    holder.tvMatchName.setVisibility(View.VISIBLE);
                    // Each occurrence of the keyword in the matched content is wrapped in color
                    // markup, which Html.fromHtml then renders. The content is escaped first, so it
                    // shows as plain text.
                    String content = customerResult.getAttributeName() + "：" + TextUtils.htmlEncode(customerResult.getContent()).replace(TextUtils.htmlEncode(etSearchKeyword.getText().toString()),
                            StringUtil.formatHtmlColor(TextUtils.htmlEncode(etSearchKeyword.getText().toString().trim()), R.color.common));
                    holder.tvMatchName.setText(Html.fromHtml(content));
                } else {
                    holder.tvMatchName.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class NetHolder {
            View SplitLine;
            CircleImageView civClientAvatar;
            TextView tvClientName;
            LinearLayout llClientItem;
            TextView tvMatchName;
        }
    }

    /**
     * 从网路获取数据的adapter
     */
    class MemoNetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memo != null ? memo.size() : 0;
        }

        @Override
        public MemoResult getItem(int position) {
            // Returns null for any position outside the list, and getView then leaves the row
            // unfilled.
            return memo != null && memo.size() > 0 && position >= 0 && position < memo.size() ? memo.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the memo owner's user id as the row id, or 0 when the position is out of range.
            return memo != null && memo.size() > 0 && position >= 0 && position < memo.size() ? memo.get(position).getUserId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NetHolder holder;
            if (convertView == null) {
                holder = new NetHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_client_from_net, null);
                holder.civClientAvatar = (CircleImageView) convertView.findViewById(R.id.civClientAvatar);
                holder.SplitLine = convertView.findViewById(R.id.SplitLine);
                holder.tvClientName = (TextView) convertView.findViewById(R.id.tvClientName);
                holder.tvMatchName = (TextView) convertView.findViewById(R.id.tvMatchName);
                holder.llClientItem = (LinearLayout) convertView.findViewById(R.id.llClientItem);
                convertView.setTag(holder);
            } else {
                holder = (NetHolder) convertView.getTag();
            }
            // Each memo row shows the customer's avatar and name, with a line saying how many of
            // their memos matched.
            MemoResult customerResult = getItem(position);
            if (customerResult != null) {
                ImageHelper.load(customerResult.getAvatar(), holder.civClientAvatar);
                holder.tvClientName.setText(customerResult.getName());
                // The count is followed by the text for related memos.
                String matchContent = customerResult.getMemoCount() + "条相关备忘";
                holder.tvMatchName.setText(matchContent);
                holder.tvMatchName.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class NetHolder {
            View SplitLine;
            CircleImageView civClientAvatar;
            TextView tvClientName;
            LinearLayout llClientItem;
            TextView tvMatchName;
        }
    }
}
