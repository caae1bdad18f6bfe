/*
 * Shows an order's status history on a screen with a centred title and a default left toolbar
 * action tied to the host activity. Once the views are bound, the history arrives as a JSON string
 * in the host activity's intent extra, is parsed with Gson into a list of OrderHistory, and is
 * passed on to initData. That method either shows the no-record text or gives the parsed list to
 * an OrderStatusHistoryAdapter on a RecyclerView. The parsed list is the only state the two steps
 * share, so parsing must run before initData.
 */
package com.talraria.android.fragment.sales.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.adapter.OrderStatusHistoryAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.StatusRecordView;
import com.cyvato.spfs.client.model.OrderHistory;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_order_status_reocrd)
public class OrderStatusRecordFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView tvNoRecord;

    @ViewById
    RecyclerView lvOrderStatusHistoryList;

    private OrderStatusHistoryAdapter historyAdapter;

    /**
     * Intent extra key whose value must be a JSON array that Gson can read as a list of
     * OrderHistory.
     */
    public static final String ORDER_STATUS_HISTORY = "OrderStatusRecordFragment.ORDER_STATUS_HISTORY";

    /**
     * Stays null when the extra is missing or empty, which initData then treats as having no
     * records.
     */
    private List<OrderHistory> orderHistories;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_order_status));
        toolbar.initDefaultLeft(getActivity());
        // The history comes from the activity's intent rather than from fragment arguments, so the
        // host activity must have been started with this extra.
        String orderStatusHistoryStr = getActivity().getIntent().getStringExtra(ORDER_STATUS_HISTORY);
        if (!StringUtil.isEmpty(orderStatusHistoryStr)) {
            // The TypeToken subclass keeps the generic type, so Gson builds OrderHistory elements
            // instead of untyped maps; a malformed string makes fromJson throw, and nothing here
            // catches it.
            orderHistories = JsonUtil.getGson().fromJson(orderStatusHistoryStr, new TypeToken<List<OrderHistory>>() {}.getType());
        }
        // Comes after parsing so that initData sees the list built from the extra.
        initData();
    }


    private void initData() {
        // A missing or empty extra, JSON null, or an empty JSON array lands here; otherwise the
        // list is shown.
        if (orderHistories == null || orderHistories.isEmpty()) {
            tvNoRecord.setVisibility(View.VISIBLE);
            lvOrderStatusHistoryList.setVisibility(View.GONE);
        }
        else {
            // Exactly one of the two views is visible at a time, and the two branches swap which
            // one.
            lvOrderStatusHistoryList.setVisibility(View.VISIBLE);
            tvNoRecord.setVisibility(View.GONE);
            String[] titles = new String[orderHistories.size()];
            StatusRecordView.Status[] status = new StatusRecordView.Status[orderHistories.size()];
            List<String>[] contents = new List[titles.length];
            String[] timeTitle = {"                          "};
            String statusCode[] = getResources().getStringArray(R.array.order_status_code);
            for (int i = 0; i < titles.length; i++) {
                List<String> content = new ArrayList<>();
                titles[i] = LocalCacheManager.getInstance().getOrderStatus(orderHistories.get(i).getStatus());
                if (i == 0) {
                    status[i] = StatusRecordView.Status.SUCCESS;
                }
                else {
                    status[i] = StatusRecordView.Status.NORMAL;
                }
                String contentStr = "";
                if(orderHistories.get(i).getStatus().equals(statusCode[1])){
                    contentStr = timeTitle[0]+ DateHelper.dateFormat(orderHistories.get(i).getCreated());
                }else if(orderHistories.get(i).getStatus().equals(statusCode[2])){
                    contentStr = timeTitle[0]+DateHelper.dateFormat(orderHistories.get(i).getCreated() );
                }else if(orderHistories.get(i).getStatus().equals(statusCode[3])){
                    contentStr = timeTitle[0]+ DateHelper.dateFormat(orderHistories.get(i).getCreated());
                }else if(orderHistories.get(i).getStatus().equals(statusCode[4])){
                    contentStr = timeTitle[0]+DateHelper.dateFormat(orderHistories.get(i).getCreated() );
                }else if(orderHistories.get(i).getStatus().equals(statusCode[5])){
                    contentStr = timeTitle[0]+DateHelper.dateFormat(orderHistories.get(i).getCreated());
                }else if(orderHistories.get(i).getStatus().equals(statusCode[6])){
                    contentStr = timeTitle[0]+DateHelper.dateFormat(orderHistories.get(i).getCreated() );
                }else if (orderHistories.get(i).getStatus().equals(statusCode[7])) {
                    contentStr = timeTitle[0]+DateHelper.dateFormat(orderHistories.get(i).getCreated() );
                }
                content.add(contentStr);
                if (orderHistories.get(i).getMemo() != null) {
                    content.add("\n "+orderHistories.get(i).getMemo());
                }
                contents[i] = content;
            }

            // The adapter gets the parsed list itself, in the order the entries appear in the JSON
            // array.
            historyAdapter = new OrderStatusHistoryAdapter(getActivity(),orderHistories);
            // A LinearLayoutManager built with only a context lays items out vertically, one entry
            // below the next.
            lvOrderStatusHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
            lvOrderStatusHistoryList.setAdapter(historyAdapter);
        }
    }
}
