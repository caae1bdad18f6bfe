/*
 * A customer picker for order creation that filters a locally loaded customer list as the user
 * types and otherwise shows a per-profile history of picked customers. initViews puts a search bar
 * in the toolbar, starts loadCustomer in the background and shows the stored history until text is
 * entered. The adapter reads searchResults and the parallel matchName array, which both
 * searchCustomerByKeyword and the history paths replace before calling notifyDataSetChanged.
 * Tapping a row saves that customer at the head of the history, then either opens its detail
 * screen (type 1) or posts it through EventBus and closes.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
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

/**
 * 创建订单 选择客户
 */
@EFragment(R.layout.fragment_client_search_for_order)
public class ClientSearchForOrderFragment extends BaseFragment {


    private EditViewWithDelete etSearchKeyword;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;
    @ViewById
    ListView lvSearchRecord;
    /**
     * The full customer list from loadCustomer, which local filtering scans; it stays empty until
     * that background call returns.
     */
    private List<Customer> records = new ArrayList<>();
    /**
     * The rows the adapter shows: either the stored history from getKeyword, which may be null, or
     * the hits of the latest local filter.
     */
    private List<Customer> searchResults = new ArrayList<>();
    private SearchAdapter searchAdapter;

    /**
     * Filled from the network search result by searchFromNet when the result is not null.
     */
    private List<CustomerResult> customerResults;
    private List<MemoResult> memo;

    @ViewById
    LinearLayout llNetWork;
    @ViewById
    ListView lvSearchMemoResult;
    @ViewById
    ListView lvSearchNetResult;
    private Context mContext;
    public static final String SP_KEY_SEARCH_KEYWORD_CLIENT = "SP_KEY_SEARCH_KEYWORD_CLIENT";
    public static final String SEARCH_TYPE = "ClientSearchFragment.SEARCH_TYPE";
    public static final String IS_SHOW_NAME = "IS_SHOW_NAME";
    public static final String KEYWORD = "KEYWORD";
    public static final String MATCH_NAME = "MATCH_NAME";
    public static final String RESULT_CODE = "RESULT_CODE";
    /**
     * Read from the SEARCH_TYPE intent extra; 1 makes a row tap open client detail, and any other
     * value, including the default 0, returns the customer to order creation.
     */
    private int type = 0;

    /**
     * The preference file name includes the current profile id, so each profile keeps its own
     * history; it is fixed when the fragment is constructed.
     */
    public String SP_NAME_SEARCH_CLIENT = "ClientSearchForOrderFragment.SP_NAME_SEARCH_CLIENT" + UserManager.getInstance().getCurrentProfileId();
    /**
     * Parallel to searchResults: entry k holds the field text that made result k match. It is null
     * while the history is shown, which hides the match line.
     */
    private String[] matchName;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        type = getActivity().getIntent().getIntExtra(SEARCH_TYPE, 0);
        View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_bar, null);
        searchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView textView = (TextView) searchView.findViewById(R.id.btnCancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearchKeyword = (EditViewWithDelete) searchView.findViewById(R.id.edSearchKeyword);
        toolbar.initCenterLayout(searchView);
        // Enter or Search runs both the local filter on the trimmed text and the network search.
        etSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    searchCustomerByKeyword(etSearchKeyword.getText().toString().trim());
                    //查询网络
                    searchFromNet();
                    return true;
                }
                return false;
            }
        });
        etSearchKeyword.setOnTextChangedListener(new EditViewWithDelete.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence sequence, int idx, int newIdx,
                                      int counts) {
                // Filters on every edit with untrimmed text, so a keyword with a trailing space
                // only matches fields that contain that space.
                searchCustomerByKeyword(sequence.toString());

                tvTitle.setText(getString(StringUtil.isEmpty(sequence.toString()) ? R.string.txt_search_history : R.string.txt_search_result));
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Returns at once; records is still empty here, so filtering does nothing until the load
        // finishes.
        loadCustomer();
        // The first list shown is the history; a null result is treated by the adapter as zero
        // rows.
        searchResults = getKeyword();
        searchAdapter = new SearchAdapter();
        lvSearchRecord.setAdapter(searchAdapter);
        lvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer row sits at position getCount(), so taps on it are ignored here; its
                // clear link has its own listener.
                if (i >= searchAdapter.getCount()) {
                    return;
                }
                // Saves the pick to the history before leaving, so it shows first next time.
                setKeyword(searchAdapter.getItem(i));
                if (type == 1) {
                    startClientDetailActivity(searchAdapter.getItem(i));
                } else {

                    // The customer travels as JSON inside the CREATE_ORDER_CLIENT event, and the
                    // screen closes right after posting.
                    EventBus.getDefault().post(new EventBusType(EventBusType.CREATE_ORDER_CLIENT, JsonUtil.getGson().toJson(searchAdapter.getItem(i))));
                    finish();

                }
            }
        });

        addListViewFooter();
        showKeyBoard(etSearchKeyword);
    }

    @UiThread
    void initView() {
    }

    @UiThread
    void startClientDetailActivity(Customer customer) {
        // Runs later on the UI thread, by which time the fragment may be detached, so no activity
        // means no launch.
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, ClientDetailActivity_.class);
            // The detail screen gets the customer's userId under the CLIENT_ID extra.
            intent.putExtra("CLIENT_ID", customer.getUserId());
            startActivity(intent);
        }
    }

    @Background
    void searchFromNet() {
        SalesApi api = new SalesApi();
        try {
            // Searches with the trimmed current text of the search box.
            CustomerSearchResult result = api.searchCustomers(etSearchKeyword.getText().toString().trim());
            if (result != null) {
                customerResults = result.getCustomer();
                memo = result.getMemo();
            }
            // Runs on the UI thread once the network results have been stored.
            initView();

        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Background
    void loadCustomer() {
        SalesApi api = new SalesApi();
        try {
            // Replaces the whole list; on ApiException records keeps its previous value and the
            // error model message is shown as a toast.
            records = api.listCustomers(null, "all");
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    private void addListViewFooter() {
        if (lvSearchRecord != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_clean_record, null);
            TextView tvCleanRecord = (TextView) view.findViewById(R.id.tvCleanRecord);
            tvCleanRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cleanRecord();
                }
            });
            lvSearchRecord.addFooterView(view);
        }
    }

    private void cleanRecord() {
        // Removing the key empties the history; getKeyword then returns null and the list shows no
        // rows, only the footer.
        SPUtil.remove(mContext, SP_NAME_SEARCH_CLIENT, SP_KEY_SEARCH_KEYWORD_CLIENT);
        searchResults = getKeyword();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 缓存关键词
     *
     * @param c
     */
    public void setKeyword(Customer c) {
        // Builds a most-recent-first list with no duplicate userId: history [A, B, C] and a pick
        // of B gives [B, A, C], a new customer D gives [D, A, B, C]. No length limit is applied
        // here.
        List<Customer> cus = getKeyword();
        List<Customer> reCus = new ArrayList<>();
        reCus.add(c);
        if (cus != null) {
            for (int i = 0; i < cus.size(); i++) {
                if (cus.get(i).getUserId().equals(c.getUserId())) {
                    cus.remove(i);
                    // Stops at the first match, since a history written only by this method holds
                    // each userId once.
                    break;
                }
            }
            if (cus.size() > 0) {
                reCus.addAll(cus);
            }
        }
        SPUtil.set(mContext, SP_NAME_SEARCH_CLIENT, SP_KEY_SEARCH_KEYWORD_CLIENT, JsonUtil.getGson().toJson(reCus));
    }

    private List<Customer> getKeyword() {
        // A missing key reads as the empty default, which leads to a null return rather than an
        // empty list.
        String keywordsStr = SPUtil.get(mContext, SP_NAME_SEARCH_CLIENT, SP_KEY_SEARCH_KEYWORD_CLIENT, "").toString();
        List<Customer> cs = null;
        if (!StringUtil.isEmpty(keywordsStr)) {
            cs = JsonUtil.getGson().fromJson(keywordsStr, new TypeToken<List<Customer>>() {
            }.getType());
        }
        return cs;
    }

    public static final int CLIENT_LIST_SEARCH_TO_DETAIL = 1;

    /**
     * Renders searchResults, highlighting the current keyword in the name and, when shown, in the
     * matched-field line.
     */
    class SearchAdapter extends BaseAdapter {

        class ViewHolder {
            CircleImageView civClientAvatar;
            TextView tvClientName;
            TextView tvClientSource;
            View SplitLine;
            LinearLayout llClientItem;
            TextView tvGroupName;
            TextView tvMatchName;
        }

        @Override
        public int getCount() {
            // Null and empty lists both count as zero rows.
            return (searchResults != null && searchResults.size() > 0) ? searchResults.size() : 0;
        }

        @Override
        public Customer getItem(int i) {
            return (searchResults != null && searchResults.size() > 0) ? searchResults.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ClientSearchForOrderFragment.SearchAdapter.ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ClientSearchForOrderFragment.SearchAdapter.ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_client_record, null);
                viewHolder.civClientAvatar = (CircleImageView) view.findViewById(R.id.civClientAvatar);
                viewHolder.SplitLine = view.findViewById(R.id.SplitLine);
                viewHolder.tvClientName = (TextView) view.findViewById(R.id.tvClientName);
                viewHolder.tvMatchName = (TextView) view.findViewById(R.id.tvMatchName);
                viewHolder.tvClientSource = (TextView) view.findViewById(R.id.tvClientStatus);
                viewHolder.llClientItem = (LinearLayout) view.findViewById(R.id.llClientItem);
                viewHolder.tvGroupName = (TextView) view.findViewById(R.id.tvGroupName);
                view.setTag(viewHolder);
            }
            viewHolder = (ClientSearchForOrderFragment.SearchAdapter.ViewHolder) view.getTag();
            // Only the footer position could give null here, and it is not drawn by this adapter.
            final Customer record = getItem(i);
            if (record != null) {
                // The divider is hidden on the first row only.
                viewHolder.SplitLine.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                ImageHelper.load(getActivity(), record.getAvatar(), viewHolder.civClientAvatar);
                // The customer's source value is turned into display text through
                // LocalCacheManager.
                viewHolder.tvClientSource.setText(LocalCacheManager.getInstance()
                        .getSource(record.getSource().toString()));
                String name = CustomerUtil.getCustomName(record);
                viewHolder.tvClientName.setText(name);
                // Until a match is found in the name, the link text is the keyword as typed.
                Link link = new Link(etSearchKeyword.getText().toString().trim())
                        .setTextColor(getResources().getColor(R.color.link))
                        .setUnderlined(false);
                if (!StringUtil.isEmpty(name)) {
                    // The keyword is found ignoring case, and the link text becomes the name's own
                    // spelling of it.
                    int strIndex = name.toUpperCase().indexOf(etSearchKeyword.getText().toString().trim().toUpperCase());
                    // indexOf gives -1 when the keyword is absent, which fails this check: name
                    // "Alice" with keyword "xy" keeps the typed text, while keyword "LI" finds
                    // index 1 and links "li".
                    if (strIndex + etSearchKeyword.getText().toString().trim().length() <= name.length() && strIndex >= 0) {
                        link.setText(name.substring(strIndex,
                                strIndex + etSearchKeyword.getText().toString().trim().length()));
                    }
                }

                // The extra line appears only when the matched field differs from the shown name;
                // its label is picked by testing the fields in filter order, alias, real name,
                // nickname, then mobile.
                if (matchName != null && !StringUtil.isEmpty(matchName[i]) && !matchName[i].equals(name)) {
                    viewHolder.tvMatchName.setVisibility(View.VISIBLE);
                    if (matchName[i].equals(record.getAlias())) {
                        viewHolder.tvMatchName.setText("备注：" + matchName[i]);
                    } else if (matchName[i].equals(record.getRealName())) {
                        viewHolder.tvMatchName.setText("姓名：" + matchName[i]);
                    } else if (matchName[i].equals(record.getName())) {
                        viewHolder.tvMatchName.setText("昵称：" + matchName[i]);
                    } else if (matchName[i].equals(record.getMobile())) {
                        viewHolder.tvMatchName.setText("手机号码：" + matchName[i]);
                    }
                    LinkBuilder.on(viewHolder.tvMatchName)
                            .addLink(link)
                            .build();
                } else {
                    viewHolder.tvMatchName.setVisibility(View.GONE);
                }

                LinkBuilder.on(viewHolder.tvClientName)
                        .addLink(link)
                        .build();
                //分组名
                viewHolder.tvGroupName.setText(record.getGroupName());
                // Group name is shown only when it is not empty.
                viewHolder.tvGroupName.setVisibility(!StringUtil.isEmpty(record.getGroupName()) ? View.VISIBLE : View.GONE);
            }
            return view;
        }
    }


    /**
     * 根据关键词搜索客户
     *
     * @param sequence
     */

    private void searchCustomerByKeyword(String sequence) {
        // Does nothing until loadCustomer has filled records, leaving the current list as it is.
        if (records.size() >= 1) {
            if (StringUtil.isEmpty(sequence)) {
                // An empty keyword goes back to the history and drops match data.
                matchName = null;
                searchResults = getKeyword();
                searchAdapter.notifyDataSetChanged();
            } else {
                // getKeyword can leave searchResults null, so a fresh list is needed before
                // clearing.
                if (searchResults == null) {
                    searchResults = new ArrayList<Customer>();
                }
                // If this list came from getKeyword, clearing it does not touch stored history,
                // because each getKeyword call builds a new list from the stored JSON.
                searchResults.clear();
                int count = 0;
                // Sized to records, so count never exceeds its bounds; count always equals
                // searchResults.size().
                matchName = new String[records.size()];
                for (int i = 0; i < records.size(); i++) {
                    Customer c = records.get(i);
                    // The else-if chain adds each customer at most once and stores the first field
                    // that matches; text fields compare ignoring case, mobile compares as typed.
                    // Keyword "an" with no alias and real name "Anna" adds that customer with
                    // match "Anna".
                    if (c.getAlias() != null && c.getAlias().toUpperCase().contains(sequence.toUpperCase())) {
                        searchResults.add(c);
                        matchName[count] = c.getAlias();
                        count++;
                    } else if (c.getRealName() != null && c.getRealName().toUpperCase().contains(sequence.toUpperCase())) {
                        searchResults.add(c);
                        matchName[count] = c.getRealName();
                        count++;
                    } else if (c.getName() != null && c.getName().toUpperCase().contains(sequence.toUpperCase())) {
                        searchResults.add(c);
                        matchName[count] = c.getName();
                        count++;
                    } else if (c.getMobile() != null && c.getMobile().contains(sequence)) {
                        searchResults.add(c);
                        matchName[count] = c.getMobile();
                        count++;
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }
        }
    }
}
