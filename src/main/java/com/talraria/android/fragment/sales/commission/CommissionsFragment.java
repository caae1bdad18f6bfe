/*
 * Shows a tiered rate table in a list, built from the mode, toolbar title and JSON array the
 * hosting activity's intent carries. initViews runs once views are bound, stores the context and
 * hands the JSON to initData, which parses it as either CommissionRate or ProductIncome items
 * depending on the mode. It then builds an anonymous subclass of the generic CommissionAdapter
 * whose bindData fills each row. The adapter handles row inflation and recycling and leaves only
 * the text to the subclass; both modes render a "lower ≤ X < upper" range and a percentage.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.CommissionRate;
import com.cyvato.spfs.client.model.ProductIncome;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 佣金比率详情
 */
@EFragment(R.layout.fragment_commissions)
public class CommissionsFragment extends BaseFragment {
    /**
     * Intent extra keys read in initViews; the starting activity puts the mode, the toolbar title
     * and the JSON list under these.
     */
    public static final String TYPE = "CommissionsFragment.TYPE";
    public static final String TITLE = "CommissionsFragment.TITLE";
    public static final String COMMISSIONS = "CommissionsFragment.COMMISSIONS";

    /**
     * Modes that pick the model type the JSON is parsed into and the left header label.
     */
    public static final int TYPE_COMMISSION = 1;
    public static final int TYPE_ANNUALIZED_RETURN = 2;

    /**
     * Default used when the intent carries no TYPE extra.
     */
    private int type = TYPE_COMMISSION;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvFilterLeft;
    @ViewById
    TextView tvFilterRight;
    @ViewById
    ListView lvCommissions;

    private Context mContext;
    private CommissionAdapter commissionAdapter;
    private String title;

    private List<CommissionRate> commissionRates;
    private List<ProductIncome> productIncomes;

    @AfterViews
    void initViews() {
        type = getActivity().getIntent().getIntExtra(TYPE, TYPE_COMMISSION);
        title = getActivity().getIntent().getStringExtra(TITLE);
        toolbar.initCenterTitle(title);
        toolbar.initDefaultLeft(getActivity());
        // getView inflates rows with mContext, so it is assigned before initData attaches the
        // adapter.
        mContext = getActivity();

        String commissionsStr = getActivity().getIntent().getStringExtra(COMMISSIONS);
        initData(commissionsStr);
    }

    private void initData(String commissionsStr) {
        // A null or empty JSON extra skips parsing entirely and leaves the list without an
        // adapter.
        if (!StringUtil.isEmpty(commissionsStr)) {
            switch (type) {
                case TYPE_COMMISSION:
                    tvFilterLeft.setText("募集量");
                    tvFilterRight.setText(title);
                    // The anonymous TypeToken subclass keeps the generic List<CommissionRate> type
                    // so Gson builds typed elements rather than maps.
                    commissionRates = JsonUtil.getGson().fromJson(commissionsStr, new TypeToken<List<CommissionRate>>() {
                    }.getType());
                    commissionAdapter = new CommissionAdapter<CommissionRate>(commissionRates) {
                        @Override
                        public void bindData(CommissionRate commissionRate, ViewHolder holder) {
                            if (commissionRate != null) {
                                // Each bound goes through StringUtil.formatTenThousand; the upper
                                // bound is appended only when it exceeds the lower, so a tier with
                                // higher equal to lower shows just "lower ≤ X".
                                String content = StringUtil.formatTenThousand(commissionRate.getScaleLower().floatValue()) + " ≤ X";
                                if (commissionRate.getScaleHigher() > commissionRate.getScaleLower()) {
                                    content += " < " + StringUtil.formatTenThousand(commissionRate.getScaleHigher().floatValue());
                                }
                                holder.tvCollectionCount.setText(content);
                                // The rate is held as a fraction and scaled by 100 before
                                // formatting, e.g. 0.015 becomes 1.5 and is shown with a "%"
                                // suffix.
                                holder.tvCommissionRate.setText(StringUtil.formatDigital(Float.valueOf(commissionRate.getRate().floatValue() * 100.0f)) + "%");
                            }
                        }
                    };
                    break;
                case TYPE_ANNUALIZED_RETURN:
                    tvFilterLeft.setText("认购金额");
                    tvFilterRight.setText(title);
                    // Same parsing as the commission branch, producing ProductIncome items
                    // instead.
                    productIncomes = JsonUtil.getGson().fromJson(commissionsStr, new TypeToken<List<ProductIncome>>() {
                    }.getType());
                    commissionAdapter = new CommissionAdapter<ProductIncome>(productIncomes) {
                        @Override
                        public void bindData(ProductIncome productIncome, ViewHolder holder) {
                            if (productIncome != null) {
                                String content = StringUtil.formatTenThousand(productIncome.getScaleLower().floatValue()) + " ≤ X";
                                if (productIncome.getScaleHigher() > productIncome.getScaleLower()) {
                                    content += " < " + StringUtil.formatTenThousand(productIncome.getScaleHigher().floatValue());
                                }
                                holder.tvCollectionCount.setText(content);
                                // Income is also a fraction scaled by 100 before formatting, as
                                // with the commission rate.
                                holder.tvCommissionRate.setText(StringUtil.formatDigital(Float.valueOf(productIncome.getIncome().floatValue() * 100.0f)) + "%");
                            }
                        }
                    };
                    break;
            }
            // Attaches whichever adapter the matching branch built; a type matching neither case
            // leaves commissionAdapter null here.
            lvCommissions.setAdapter(commissionAdapter);
        }
    }

    /**
     * Inner (non-static) so getView can reach the fragment's mContext; subclasses supply only
     * bindData for their item type.
     */
    abstract class CommissionAdapter<T> extends BaseAdapter {
        private List<T> data;

        public CommissionAdapter(List<T> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so the ListView never asks for a view.
            return data != null ? data.size() : 0;
        }

        @Override
        public T getItem(int position) {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated once and its two TextViews are cached in a ViewHolder stored
            // as the view's tag; recycled rows reuse that tag instead of looking the views up
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_commission_rate, null);
                holder = new ViewHolder();

                holder.tvCollectionCount = (TextView) convertView.findViewById(R.id.tvCollectionCount);
                holder.tvCommissionRate = (TextView) convertView.findViewById(R.id.tvCommissionRate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, for new and recycled rows alike, so a reused row gets
            // the current item's text.
            bindData(data.get(position), holder);
            return convertView;
        }

        /**
         * Receives the item at the row's position and the cached views to write into.
         */
        abstract public void bindData(T data, ViewHolder holder);

        class ViewHolder {
            TextView tvCollectionCount;
            TextView tvCommissionRate;
        }
    }
}
