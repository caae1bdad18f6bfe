/*
 * Lists the user's commission withdrawals in pages of 10, under a header that shows the total
 * amount withdrawn. loadData fetches a page on a background thread, and loadDataEnd updates the
 * header and the adapter on the UI thread. Refresh and load-more reuse loadData with isMore false
 * or true. startWithdrawPasswordSettingActivity opens the withdrawal password setup inside
 * FragmentActivity.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.commission.WithdrawHistoryAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.Withdraw;
import com.cyvato.spfs.client.model.Withdraws;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class WithdrawCashFragment extends ListFragment {

    private WithdrawHistoryAdapter adapter;
    /**
     * Starts as an empty list and holds the last page between loads. endLoading reads its success
     * flag from this list.
     */
    private List<Withdraw> withdrawList = new ArrayList<>();
    private Context mContext;
    private TextView tvHadWithdraw;
    /**
     * Latest response. loadDataEnd reads the header's total withdrawn amount from it.
     */
    private Withdraws withdraws;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().initCenterTitle(getString(R.string.title_commission_cash_history));
        getToolbar().initDefaultLeft(getActivity());
        adapter = new WithdrawHistoryAdapter(mContext);
        setAdapter(adapter);
        loadData(false);
        enableRefresh();
        enableLoadMore();
        // The header is added after the adapter is set. tvHadWithdraw stays null until this runs,
        // which is why loadDataEnd checks it.
        addHeaderView();
    }
    private void addHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.list_header_withdraw_history, null);
        tvHadWithdraw = (TextView) headerView.findViewById(R.id.tvHadWithdraw);
        addPageHeader(headerView);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Background
    void loadData(boolean isMore) {
        WithdrawApi api = new WithdrawApi();
        try {
            withdraws = api.listWithdraw("commission", 10,
                    isMore ? getCurrentPage() * 10 : 0);
            withdrawList = withdraws.getWithdraws();
            loadDataEnd(withdrawList, isMore);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // The flag comes from withdrawList, which a throwing request leaves holding its
            // earlier value.
            endLoading(withdrawList == null ? false:true, isMore);
        }
    }

    @UiThread
    void loadDataEnd(List<Withdraw> articles, boolean isMore) {
        // The background load can finish after the fragment has left its activity; in that case
        // nothing is updated.
        if(getActivity() == null) {
          return;
        }
        if(tvHadWithdraw != null) {
            // The header total is refreshed after every page, including load-more pages.
            tvHadWithdraw.setText(StringUtil.formatDigital(withdraws.getWithdrawAmount()));
        }
        if (!isMore) {
            adapter.refresh(articles);
        } else {
            // On load-more, both a null page and an empty page end paging and turn load-more off.
            if (articles == null || articles.size() == 0) {
                disableLoadMore();
            } else {
                adapter.insert(articles);
            }
        }
    }

    @UiThread
    void startWithdrawPasswordSettingActivity() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        // Passes the name of the generated subclass, because that class carries the
        // AndroidAnnotations wiring.
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", WithdrawPasswordSettingFragment_.class.getName());
        startActivity(intent);
    }
}
