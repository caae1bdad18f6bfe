/*
 * Lists the "sales" product types for the current profile, except types 1 and 8, and opens the
 * product editor for the tapped type. The load runs on a background thread into
 * loadedProductTypes, and a UI-thread step then moves that list into productTypes and refreshes
 * the adapter. Pull-to-refresh repeats the same load. The editor is started for a result, and any
 * returned data closes this screen as well.
 */
package com.talraria.android.fragment.sales.product;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.manager.UserManager;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.ProductType;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment()
public class ProductTypeSelectedFragment extends ListFragment {
    private Context mContext;
    private ProductTypeSelectedAdapter adapter;
    private List<ProductType> productTypes;
    /**
     * Volatile because the background load writes it and initData reads it on the UI thread.
     */
    private volatile List<ProductType> loadedProductTypes;
    private int userId;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().initCenterTitle("产品类型");
        getToolbar().initDefaultLeft(getActivity());
        userId = UserManager.getInstance().getCurrentProfileId();

        adapter = new ProductTypeSelectedAdapter();
        setAdapter(adapter);
        loadData();
        enableLoadMore();
        enableRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Background
    void loadData() {
        ProductApi productApi = new ProductApi();
        try {
            // A page size of 9999 from offset 0 fetches the whole list in one request.
            List<ProductType> productTypes = productApi.listProductTypes(9999, 0, "sales", userId);

            if (productTypes != null) {
                for (int i = 0; i < productTypes.size(); i++) {
                    // After each removal, i-- rechecks the index that the next element shifted
                    // into. For ids [1, 8, 3], removing index 0 gives [8, 3], index 0 is checked
                    // again and removed, and [3] is left.
                    if (productTypes.get(i).getProductTypeId().intValue() == 1 || productTypes.get(i).getProductTypeId().intValue() == 8) {
                        productTypes.remove(i);
                        i--;
                    }
                }
                // When the API returns null, nothing is published and the list keeps its previous
                // contents.
                loadedProductTypes = productTypes;
                initData();
            }

        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @UiThread
    void initData() {
        if (getActivity() != null) {
            // The swap happens on the UI thread, so the adapter never reads a list that the
            // background loop is still changing.
            productTypes = loadedProductTypes;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        // Moves the checkmark to the tapped row before the editor opens.
        adapter.setChecked(position);
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductEditFragment_.class.getName());
        // The chosen type is passed as JSON under "PRODUCT_TYPE". Request code 1 is matched in
        // onActivityResult.
        intent.putExtra("PRODUCT_TYPE", JsonUtil.getGson().toJson(adapter.getItem(position)));
        startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the editor returns data for request code 1; the result code is ignored.
        if (requestCode == 1 && data != null) {
            finish();
        }
    }

    class ProductTypeSelectedAdapter extends RecycleViewAdapter<ProductTypeSelectedAdapter.ViewHolder> {
        /**
         * -1 means no row is checked. Only the row at this index shows the mark, and setChecked
         * redraws every row.
         */
        private int checkedIndex = -1;

        private ProductType getItem(int position) {
            // Returns null when the list is missing or empty.
            return productTypes != null && productTypes.size() > 0 ? productTypes.get(position) : null;
        }

        private void setChecked(int position) {
            checkedIndex = position;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .list_item_simple_textview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public int getAdapterItemCount() {
            return productTypes != null && productTypes.size() > 0 ? productTypes.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ProductType productType = getItem(position);
            if (productType != null) {
                holder.tvContent.setText(productType.getProductTypeName());
            }
            if (checkedIndex == position) {
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelected.setVisibility(View.GONE);
            }
        }


        class ViewHolder extends RecyclerViewHolder {
            TextView tvContent;
            ImageView ivSelected;

            public ViewHolder(View itemView) {
                super(itemView);
                tvContent = (TextView) itemView.findViewById(R.id.tvContent);
                ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
            }
        }

    }
}
