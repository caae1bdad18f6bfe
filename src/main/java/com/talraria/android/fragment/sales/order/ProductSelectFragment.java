/*
 * Lists products for the user to pick, loading them on a background thread from ProductApi by type
 * and current profile, then sorting and filtering them on the main thread before showing them
 * under type section titles. A header row opens the product search page and closes this one.
 * Tapping a product sends it as a chat message, returns it as JSON through the activity result, or
 * opens a recommendation dialog whose text comes back through EventBus and is submitted by
 * addProduct. initViews reads the intent extras before calling loadData, so type, resultCode and
 * fromType are set first; its EventBus registration is undone in onDestroy.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.fragment.sales.product.ProductSearchFragment_;
import com.talraria.android.helper.ComparatorProduct;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.openim.IMChattingPageOperationCustom;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.AddProductOpinion;
import com.cyvato.spfs.client.model.SimpleProduct;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ProductSelectFragment extends ListFragment {

    public final static int REQUEST_CODE = 6;
    public final static String SALES_ID = "ProductSelectFragment.SALES_ID";
    public final static String RESULT_CODE = "ProductSelectFragment.RESULT_CODE";
    public final static String FROM_TYPE = "ProductSelectFragment.FROM_TYPE";
    /**
     * Values of the FROM_TYPE extra that make onItemClick send the product to a single chat or a
     * tribe chat; the default 0 matches neither.
     */
    public final static int FROM_MESSAGE = 0x3001;
    public final static int FROM_MESSAGE_TRIBE = 0x3002;
    public final static String SEARCH_TYPE = "ProductSelectFragment.search_type";

    private Context mContext;
    private List<SimpleProduct> simpleProducts;
    private ProductSelectAdapter selectAdapter;
    /**
     * Only "selling" and "unsell" are recognised; if the SEARCH_TYPE extra is empty, type stays
     * null and initData keeps no product, because neither branch of its filter matches.
     */
    private String type;
    private int resultCode;
    private int fromType;
    /**
     * Row whose recommendation dialog is open, stored in onItemClick and read again when the
     * dialog's text arrives as an event.
     */
    private int selectPos;
    private InputDialogFragment dialogFragment;


    @AfterViews
    void initViews() {
        mContext = getActivity();
        // Guards against a second registration if initViews runs again for a new view, which
        // EventBus would otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getToolbar().initCenterTitle(this.getString(R.string.title_select_product));
        getToolbar().initDefaultLeft(getActivity());

        String intentType = getActivity().getIntent().getStringExtra(SEARCH_TYPE);
        if(!StringUtil.isEmpty(intentType)){
            type = intentType;
        }
        // Both default to 0 when the extra is missing; resultCode is passed back unchanged to
        // setResult.
        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);
        fromType = getActivity().getIntent().getIntExtra(FROM_TYPE, 0);

        selectAdapter = new ProductSelectAdapter();
        setAdapter(selectAdapter);
        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));

        // loadData returns at once on its background thread, so the header and refresh settings
        // are in place before the products arrive.
        loadData();
        addHeader();
        this.enableRefresh();
        this.disableLoadMore();
    }

    /**
     * EventBus delivers this on the main thread; event ids other than POST_PRODUCT_RECOMMENDATION
     * are ignored.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            // recommendation text entered in the input dialog
            case EventBusType.POST_PRODUCT_RECOMMENDATION:
                addProduct(selectPos, event.getObj().toString());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void addHeader() {
        // Inflated without a parent and clickable as a whole, so a tap anywhere on the header
        // opens the search page.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_header_client_and_product_select, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });
        addPageHeader(view);

    }

    @UiThread
    void startSearchActivity() {
        // Skips when the fragment is detached, since this posted call may run after the page has
        // gone.
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);

            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ProductSearchFragment_.class.getName());
            // hand the loaded products over so the search page need not load them again
            intent.putExtra("ProductSearchFragment.PRODUCTS", JsonUtil.getGson().toJson(simpleProducts));
            intent.putExtra("ProductSearchFragment.TYPE", type);
            // REQUEST_CODE - 4 gives 2 as the request code; this page finishes right after
            // launching the search page.
            startActivityForResult(intent, REQUEST_CODE - 4);
            this.finish();
        }
    }

    @Background
    void loadData() {
        ProductApi productApi = new ProductApi();
        try {
            // Only the type and current profile id are used as filters; the other parameters are
            // passed as null.
            List<SimpleProduct> products = productApi.listBriefProducts(null, type, UserManager.getInstance().getCurrentProfileId(), null, null, null);
            if ("selling".equals(type)) {
                // Removes products that are not in fundraising through the iterator, because
                // removing from the list during a for-each loop would throw
                // ConcurrentModificationException.
                Iterator<SimpleProduct> iterator = products.iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().getIsInFundraising()) {
                        iterator.remove();
                    }
                }
            }
            // Hands the list to the main thread; on ApiException the server's message is toasted
            // and the shown list stays as it was.
            initData(products);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reuses the background load; initData clears the list before refilling
        // it, so refreshing never duplicates rows.
        loadData();
    }

    @UiThread
    void initData(List<SimpleProduct> products) {
        if (getActivity() != null) {
            if (products != null) {
                ComparatorProduct comparator = new ComparatorProduct();
                // Sorting happens before filtering so the kept products follow ComparatorProduct
                // order; the adapter shows a section title whenever the type changes between
                // neighbouring rows.
                Collections.sort(products, comparator);
                if (simpleProducts == null) {
                    simpleProducts = new ArrayList<>();
                }
                // The existing list object is reused; if products is null the old contents stay
                // and the adapter is still refreshed.
                simpleProducts.clear();
                // keep products with sale status 2; when selling, leave out product types 1 and 5
                for (int i = 0; i < products.size(); i++) {
                    // The null check comes first so the status comparison never unboxes null.
                    // Example: status 2 with type 3 is kept when selling but status 2 with type 5
                    // is dropped, while in "unsell" any type with status 2 is kept.
                    if (products.get(i).getSaleStatusId() != null
                            && products.get(i).getSaleStatusId() == 2
                            && (("selling".equals(type) && products.get(i).getProductTypeId() != 1 && products.get(i).getProductTypeId() != 5)
                            || ("unsell".equals(type))
                    )) {
                        simpleProducts.add(products.get(i));
                    }
                }
            }

            selectAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // Chat origin is checked before type, so a product picked for a chat is sent as a message
        // even in selling mode.
        if (fromType == FROM_MESSAGE) {
            IMChattingPageOperationCustom.sendP2PCustomMessage(selectAdapter.getItem(position), false);
            finish();
        } else if (fromType == FROM_MESSAGE_TRIBE) {
            IMChattingPageOperationCustom.sendP2PCustomMessage(selectAdapter.getItem(position), true);
            finish();
        } else if ("selling".equals(type)) {
            Intent intent = new Intent();
            // The chosen product goes back as JSON under "ProductOrderFragment.PRODUCT", with the
            // result code taken from the intent.
            intent.putExtra("ProductOrderFragment.PRODUCT", JsonUtil.getGson().toJson(selectAdapter.getItem(position)));
            this.getActivity().setResult(resultCode, intent);
            finish();
        } else {
            // Any other case stores the row and asks for a recommendation text before the product
            // is added.
            selectPos = position;
            showInputDialog();
        }

    }

    private void showInputDialog() {
        dialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.ProductRecommendation);
        // Prefills the dialog with the product's current opinion.
        bundle.putSerializable("InputDialogFragment.CONTENT", selectAdapter.getItem(selectPos).getProductOpinion());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getFragmentManager(), "InputDialog");
    }

    @Background
    void addProduct(int position, String opinion) {
        ProductApi productApi = new ProductApi();
        AddProductOpinion requestBody = new AddProductOpinion();
        requestBody.setOpinion(opinion);
        try {
            // The position goes through getItem, so the header offset is applied before choosing
            // the product.
            productApi.addToStore(selectAdapter.getItem(position).getProductId(), requestBody);
            DialogWrapper.toast(mContext, R.string.e_msg_add_successfully);
            EventBus.getDefault().post(new EventBusType(EventBusType.RELOAD_PRODUCT_BRIEF_AND_PRODUCT, "reload"));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    class ProductSelectAdapter extends RecycleViewAdapter<ProductSelectAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateItemViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_select, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public ViewHolder getViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public int getAdapterItemCount() {
            // Counts products only; the header row is not included.
            return simpleProducts == null || simpleProducts.size() <= 0 ? 0 : simpleProducts.size();
        }

        public SimpleProduct getItem(int position) {

            // Maps an adapter position to a list index. With a header, position 0 is the header
            // and gives null, and position p gives index p-1; for example, with a header and 3
            // products, positions 1 to 3 give indices 0 to 2. Without a header the position is the
            // index, and any position out of range gives null.
            return simpleProducts != null && position >= 0 &&
                    simpleProducts != null && position < getItemCount() &&
                    (customHeaderView != null ? position <= simpleProducts.size() : position < simpleProducts.size())
                    && (customHeaderView == null || position > 0) ?
                    simpleProducts.get(customHeaderView != null ? position - 1 : position) :
                    null;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SimpleProduct currentSimpleProduct = this.getItem(position);
            if (currentSimpleProduct != null) {
                // For the first product the previous position is the header or -1, so getItem
                // returns null and a title is shown.
                SimpleProduct preSimpleProduct = this.getItem(position - 1);
                String title = currentSimpleProduct.getProductTypeName();
                boolean needTitle = false;
                if (preSimpleProduct != null) {
                    // A title starts a new section whenever the type id differs from the previous
                    // row.
                    if (currentSimpleProduct.getProductTypeId() != preSimpleProduct.getProductTypeId()) {
                        needTitle = true;
                    }
                } else {
                    needTitle = true;
                }
                if (needTitle) {
                    holder.tvTitle.setText(title);
                    holder.llTitle.setVisibility(View.VISIBLE);
                    holder.titleLine.setVisibility(View.VISIBLE);
                } else {
                    // Hidden explicitly because a recycled holder can still show the title from an
                    // earlier row.
                    holder.llTitle.setVisibility(View.GONE);
                    holder.titleLine.setVisibility(View.GONE);
                }
                holder.tvProductName.setText(currentSimpleProduct.getName());
            }
        }

        class ViewHolder extends RecyclerViewHolder {

            TextView tvTitle;
            TextView tvProductName;
            LinearLayout llTitle;
            View titleLine;

            public ViewHolder(View itemView) {
                super(itemView);

                // Looked up once per holder so binding only sets text and visibility.
                llTitle = (LinearLayout) itemView.findViewById(R.id.llTitle);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
                titleLine = itemView.findViewById(R.id.titleLine);
            }
        }
    }


}
