/*
 * Shows the details of one commission withdrawal. initViews reads the withdrawal id from the
 * intent, loadData fetches the detail on a background thread, and updateViews fills the screen on
 * the UI thread. The commission type chooses which sections stay visible, and the withdrawal
 * history is drawn as a vertical timeline of status rows. The click handlers open the order,
 * client, product or campaign page from the loaded detail, and each does nothing while the detail
 * is still null.
 */
package com.talraria.android.activity.sales.Commission;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.WebViewActivity_;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.fragment.sales.order.OrderDetailFragment_;
import com.talraria.android.helper.DateHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.helper.ViewHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.WithdrawHistoryStatusView;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.History;
import com.cyvato.spfs.client.model.SalesWithdrawDetail;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_withdraw_detail)
public class WithdrawDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the integer withdrawal id; when the extra is absent, id 0 is requested.
     */
    public static final String WITHDRAW_ID = "WithdrawDetailActivity.WITHDRAW_ID";

    @ViewById
    Toolbar toolbar;

    @ViewById
    ScrollView scrollView;

    @ViewById
    LinearLayout llOrderCommission;
    @ViewById
    LinearLayout llActivity;
    @ViewById
    LinearLayout llFrom;

    @ViewById
    TextView tvAmount;
    @ViewById
    TextView tvBankCard;
    @ViewById
    TextView tvOrderNumber;
    @ViewById
    TextView tvClientName;
    @ViewById
    TextView tvProductName;
    @ViewById
    TextView tvInvestAmount;
    @ViewById
    TextView tvFrom;
    @ViewById
    TextView tvActivityName;
    @ViewById
    TextView tvComment;

    @ViewById
    LinearLayout llHistoryStatus;

    @ViewById
    ImageView ivNavOrder;

    @ViewById
    ImageView ivNavClient;

    private int withdrawID;
    /**
     * Written by loadData on a background thread and then read on the UI thread; stays null until
     * a fetch succeeds, which every click handler checks before acting.
     */
    private SalesWithdrawDetail withdrawDetail;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.txt_detail));
        toolbar.initDefaultLeft(this);
        withdrawID = getIntent().getIntExtra(WITHDRAW_ID,0);

        loadData();
    }

    @Background
    void loadData() {
        WithdrawApi withdrawApi = new WithdrawApi();
        try {
            // On ApiException the field keeps its previous value (null on first load) and
            // updateViews is not reached, so this code never makes the scroll view visible.
            withdrawDetail = withdrawApi.getSalesWithdrawDetail(withdrawID);
            updateViews();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void updateViews(){
        if(withdrawDetail != null){
            // The content is revealed only after a detail object exists.
            scrollView.setVisibility(View.VISIBLE);

            tvAmount.setText(StringUtil.formatDigital(withdrawDetail.getAmount()));

            // Bank name followed by the last four card digits in parentheses, e.g. name "Bank" and
            // "1234" give "Bank(1234)".
            String cardValue = withdrawDetail.getCard().getBankName() + "(" + withdrawDetail.getCard().getCardLast4Digits() + ")";
            tvBankCard.setText(cardValue);

            tvOrderNumber.setText(withdrawDetail.getOrderCode());

            tvClientName.setText(withdrawDetail.getCustomerName());

            tvProductName.setText(withdrawDetail.getProductName());

            // The order amount is shown in units of ten thousand, truncated toward zero: 125000 /
            // 10000.0 = 12.5, which is cast to 12 and displayed as "12万".
            String investAmount = ((int)(withdrawDetail.getOrderAmount().floatValue()/10000.0))+"万";
            tvInvestAmount.setText(investAmount);

            // Three cases. "campaign" hides the order-commission block and fills the campaign name
            // and memo. "sales" hides the campaign and source blocks. Any other type hides the
            // campaign block and the order and client arrows, then shows the source name.
            if(withdrawDetail.getCommissionType().equals("campaign")){
                llOrderCommission.setVisibility(View.GONE);
                tvActivityName.setText(withdrawDetail.getCampaignName());
                tvComment.setText(withdrawDetail.getMemo());
            } else if(withdrawDetail.getCommissionType().equals("sales")){
                llActivity.setVisibility(View.GONE);
                llFrom.setVisibility(View.GONE);
            } else {
                llActivity.setVisibility(View.GONE);
                ivNavOrder.setVisibility(View.GONE);
                ivNavClient.setVisibility(View.GONE);
                tvFrom.setText(withdrawDetail.getFromName());
            }



            // Rows are only appended to llHistoryStatus; existing children are not removed first,
            // so each call to updateViews adds a full set.
            List<History> historyList = withdrawDetail.getWithdrawHistories();
            for(int i=0;i<historyList.size();i++){
                History history = historyList.get(i);
                WithdrawHistoryStatusView withdrawHistoryStatusView = new WithdrawHistoryStatusView(this);

                // The first row drops its upper connector and keeps the view's default icon; when
                // it is the only row it also drops the lower connector, so a lone entry shows no
                // lines.
                if(i == 0){
                    withdrawHistoryStatusView.setvUpLineGone();
                    if(historyList.size() == 1){
                        withdrawHistoryStatusView.setvDownLineGone();
                    }
                } else if(i == historyList.size()-1){
                    withdrawHistoryStatusView.setIvStatusImage(R.mipmap.order_detail_state01);
                    withdrawHistoryStatusView.setvDownLineGone();
                    withdrawHistoryStatusView.getIvStatus().setPadding(0,ViewHelper.dip2px(this, 4.0F),0,0);
                }else {
                    withdrawHistoryStatusView.setIvStatusImage(R.mipmap.order_detail_state01);
                    withdrawHistoryStatusView.getIvStatus().setPadding(0,ViewHelper.dip2px(this, 4.0F),0,0);
                }
                // PENDING, REJECTED and RECEIVED map to their own strings, and only REJECTED turns
                // red; any other status leaves the view's default text.
                if(history.getStatus() == History.StatusEnum.PENDING) {
                    withdrawHistoryStatusView.setTvStatusText(getResources().getString(R.string.txt_withdraw_history_pending));
                } else if(history.getStatus() == History.StatusEnum.REJECTED) {
                    withdrawHistoryStatusView.setTvStatusText(getResources().getString(R.string.txt_withdraw_history_failed));
                    withdrawHistoryStatusView.setTvStatusColor(R.color.common_red);
                } else  if(history.getStatus() == History.StatusEnum.RECEIVED) {
                    withdrawHistoryStatusView.setTvStatusText(getResources().getString(R.string.txt_withdraw_history_success));
                }
                withdrawHistoryStatusView.setTvTimeText(DateHelper.dateFormat(history.getCreatedTime()));
                // The memo is set only when it is non-null and non-empty, so blank memos leave the
                // view untouched.
                if(history.getMemo() != null && history.getMemo().length() > 0){
                    withdrawHistoryStatusView.setTvMemo(history.getMemo());
                }
                llHistoryStatus.addView(withdrawHistoryStatusView);
            }
        }
    }

    @Click(R.id.ll_order)
    void llOrderOnClick(){
        // Order navigation is allowed only for "sales" commissions. FragmentActivity is told which
        // fragment to host by class name, and the order id is passed alongside it.
        if(withdrawDetail != null && withdrawDetail.getCommissionType().equals("sales")){
            Intent intent = new Intent(WithdrawDetailActivity.this, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", OrderDetailFragment_.class.getName());
            intent.putExtra("ORDER_ID", withdrawDetail.getOrderId());
            startActivity(intent);
        }
    }

    @Click(R.id.ll_client)
    void llClientOnClick(){
        // As with the order row, the client page opens only for "sales" commissions.
        if(withdrawDetail != null && withdrawDetail.getCommissionType().equals("sales")){
            Intent clientIntent = new Intent(this, ClientDetailActivity_.class);
            clientIntent.putExtra("CLIENT_ID", withdrawDetail.getCustomerId());
            startActivity(clientIntent);
        }
    }

    @Click(R.id.l_ll_product)
    void llProductOnClick(){
        // Unlike the order and client rows, the product page opens for every commission type once
        // the detail has loaded.
        if(withdrawDetail != null){
            Intent intent = new Intent(this, SalesProductDetailActivity_.class);
            intent.putExtra("SalesProductDetailActivity.product_id", withdrawDetail.getProductId());
            startActivity(intent);
        }
    }

    /**
     * Opens the campaign link in a web view with the app's versionName added as a "version" query
     * parameter. It is joined with "?", or with "&" when the link already has a query string, so
     * for versionName v the link becomes link + "?version=" + v or link + "&version=" + v.
     */
    @Click(R.id.l_ll_activity_name)
    void llActivityNameOnClick(){
        if(withdrawDetail != null && withdrawDetail.getCommissionType().equals("campaign")){
            Intent intent = new Intent(this, WebViewActivity_.class);



            String url = withdrawDetail.getCampaignLink();
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = null;
            try {
                packInfo = packageManager.getPackageInfo(getPackageName(),0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String version = packInfo.versionName;
            url = url + (url != null && url.contains("?") ? "&" : "?") + "version="+version;

            intent.putExtra("WebViewActivity.URL", url);
            // The web view title is the fixed string passed here, not the campaign name.
            intent.putExtra("WebViewActivity.TITLE", "活动详情");
            startActivity(intent);
        }
    }
}
