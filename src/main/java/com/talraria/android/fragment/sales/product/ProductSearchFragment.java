/*
 * A product picker with a search bar placed in the toolbar. On start it takes its candidate
 * products either from a JSON intent extra or from a background fetch of brief products, and it
 * lists the saved pick history until the user types. Typing filters the candidates by a
 * case-insensitive name match. A tap moves the product to the front of a history kept in shared
 * preferences, stored per profile and per mode. In "selling" mode the tap posts the product on the
 * event bus and closes; in any other mode it opens an opinion dialog, and the opinion event that
 * comes back triggers an add-to-store call.
 */
package com.talraria.android.fragment.sales.product;

import android.content.Context;
import android.os.Bundle;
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
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.helper.ComparatorProduct;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.AddProductOpinion;
import com.cyvato.spfs.client.model.SimpleProduct;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索历史的产品选择
 */
@EFragment(R.layout.fragment_product_search)
public class ProductSearchFragment extends BaseFragment {


    private Context mContext;
    @ViewById
    ListView lvSearchRecord;
    private SearchAdapter searchAdapter;
    /**
     * Rows the adapter shows, either the history read from preferences or the current filter hits;
     * when null the adapter reports zero rows.
     */
    private List<SimpleProduct> showProducts;
    /**
     * Full candidate list that searches run against; it stays null until the intent extra is
     * parsed or initData fills it.
     */
    private List<SimpleProduct> simpleProducts;
    private InputDialogFragment dialogFragment;

    /**
     * The preference file name carries the current profile id, so each profile keeps its own
     * history; it is computed once, when the fragment is constructed.
     */
    public String SP_NAME_SEARCH_PRODUCT = "ProductSearchFragment.SP_NAME_SEARCH_PRODUCT" + UserManager.getInstance().getCurrentProfileId();

    private EditViewWithDelete etSearchKeyword;

    /**
     * "selling" chooses the order flow and the selling history key; any other value chooses the
     * shop key and the opinion dialog. initViews overwrites this default with the intent extra.
     */
    private String type = "selling";

    /**
     * Row index saved when the dialog opens and read again when the opinion event arrives, since
     * the event carries only the text.
     */
    private int selectPos;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvTitle;

    /**
     * 搜索历史record的key
     */
    public static final String SP_KEY_SEARCH_KEYWORD_PRODUCT = "ProductSearchFragment.SP_KEY_SEARCH_KEYWORD_PRODUCT";
    public static final String SP_KEY_SEARCH_KEYWORD_PRODUCT_SHOP = "ProductSearchFragment.SP_KEY_SEARCH_KEYWORD_PRODUCT_SHOP";

    public static final String TYPE = "ProductSearchFragment.TYPE";
    public static final String PRODUCTS =  "ProductSearchFragment.PRODUCTS";
    public static final String KEYWORD =  "ProductSearchFragment.KEYWORD";
    public static final String RESULT_CODE =  "ProductSearchFragment.RESULT_CODE";

    @AfterViews
    void initViews() {
        mContext = getActivity();

        toolbar.initDefaultLeft(getActivity());
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        initSearchBar();
        // This must run before loadData and getKeyword, because both read type.
        type = getActivity().getIntent().getStringExtra(TYPE);//判断商品是否显示商铺里的，还是销售里的

        String productStr = getActivity().getIntent().getStringExtra(PRODUCTS);
        if (!StringUtil.isEmpty(productStr)) {
            simpleProducts = JsonUtil.getGson().fromJson(productStr, new TypeToken<List<SimpleProduct>>() {
            }.getType());
        } else {
            // The fetch finishes later on a background thread, so simpleProducts can still be null
            // when the user first types.
            loadData();
        }
        showProducts = getKeyword();//显示选择历史

        searchAdapter = new SearchAdapter();
        lvSearchRecord.setAdapter(searchAdapter);

        lvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond getCount belong to the clear-history footer, so taps
                // there are ignored.
                if (position >= searchAdapter.getCount()) return;
                // The history is saved before either branch, so the pick is recorded even if a
                // later add-to-store call fails.
                setKeyword(searchAdapter.getItem(position));
                if ("selling".equals(type)) {
                    EventBus.getDefault().post(new EventBusType(EventBusType.CREATE_ORDER_PRODUCT,
                            JsonUtil.getGson().toJson(searchAdapter.getItem(position))));
                    finish();
                } else {
                    selectPos = position;
                    showInputDialog();
                }

            }
        });

    }

    /**
     * EventBus delivers this on the main thread. Only POST_PRODUCT_RECOMMENDATION is handled, and
     * its object is the opinion text.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.POST_PRODUCT_RECOMMENDATION:
                addProduct(selectPos, event.getObj().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void initSearchBar() {
        toolbar.setLeftImageVisibility(false);
        View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_bar, null);
        // -1 is MATCH_PARENT, so the search bar fills the toolbar's centre area in both
        // dimensions.
        searchView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        TextView btnCancel = (TextView) searchView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etSearchKeyword = (EditViewWithDelete) searchView.findViewById(R.id.edSearchKeyword);
        etSearchKeyword.setHint(R.string.hint_search_product);
        toolbar.initCenterLayout(searchView);

        etSearchKeyword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key action is not checked, so one press of Enter or Search runs the filter
                // for both key down and key up. Returning false lets the field handle the key as
                // well.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    selectProductByKeyword(etSearchKeyword.getText().toString().trim());
                }
                return false;
            }
        });
        etSearchKeyword.setOnTextChangedListener(new EditViewWithDelete.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters the list. An empty field switches the title back to the
                // history heading.
                selectProductByKeyword(s.toString());
                tvTitle.setText(getString(StringUtil.isEmpty(s.toString()) ? R.string.txt_search_history : R.string.txt_search_result));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addListViewFooter();
        showKeyBoard(etSearchKeyword);

    }

    /**
     * 选择keyword对应的商品
     *
     * @param keyword
     */
    private void selectProductByKeyword(String keyword) {

        // Until the candidates exist, keystrokes change nothing and the list keeps what it showed.
        if (simpleProducts != null) {
            if (StringUtil.isEmpty(keyword)) {
                showProducts = getKeyword();
                searchAdapter.notifyDataSetChanged();
            } else {
                if (showProducts == null) {
                    showProducts = new ArrayList<>();
                }
                // The list is cleared in place. When it holds history, that is a fresh list parsed
                // by getKeyword, so the stored history is not touched.
                showProducts.clear();
                for (int i = 0; i < simpleProducts.size(); i++) {
                    SimpleProduct p = simpleProducts.get(i);
                    // Both sides are uppercased, so "ab" matches "Tab Cover" ("TAB COVER" contains
                    // "AB"). Hits keep the candidates' sorted order.
                    if (p.getName().toUpperCase().contains(keyword.toUpperCase())) {
                        showProducts.add(p);
                    }
                }
                searchAdapter.notifyDataSetChanged();

            }
        }

    }


    /**
     * 追加或取代关键词
     *
     * @param product
     */
    public void setKeyword(SimpleProduct product) {
        // Builds a new history with the picked product first, followed by the old entries minus
        // any with the same product id. Picking A from [B, A, C] stores [A, B, C]. The length is
        // not capped.
        List<SimpleProduct> cus = getKeyword();
        List<SimpleProduct> reCus = new ArrayList<>();
        reCus.add(product);
        if (cus != null) {
            for (int i = 0; i < cus.size(); i++) {
                if (cus.get(i).getProductId().equals(product.getProductId())) {
                    // Only the first match is removed, which is enough because this method never
                    // stores two entries with the same id.
                    cus.remove(i);
                    break;
                }
            }
            if (cus.size() > 0) {
                reCus.addAll(cus);
            }
        }
        if (type.equals("selling")) {
            SPUtil.set(mContext, SP_NAME_SEARCH_PRODUCT, SP_KEY_SEARCH_KEYWORD_PRODUCT, JsonUtil.getGson().toJson(reCus));
        } else {
            SPUtil.set(mContext, SP_NAME_SEARCH_PRODUCT, SP_KEY_SEARCH_KEYWORD_PRODUCT_SHOP, JsonUtil.getGson().toJson(reCus));
        }
    }

    /**
     * 获取关键词
     */
    private List<SimpleProduct> getKeyword() {
        // The history is read fresh from preferences on each call. It returns null when nothing is
        // stored, and the callers and adapter treat null as an empty list.
        String keywordsStr = null;
        if (type.equals("selling")) {
            keywordsStr = SPUtil.get(mContext, SP_NAME_SEARCH_PRODUCT, SP_KEY_SEARCH_KEYWORD_PRODUCT, "").toString();
        } else {
            keywordsStr = SPUtil.get(mContext, SP_NAME_SEARCH_PRODUCT, SP_KEY_SEARCH_KEYWORD_PRODUCT_SHOP, "").toString();
        }
        List<SimpleProduct> products = null;
        if (!StringUtil.isEmpty(keywordsStr)) {
            products = JsonUtil.getGson().fromJson(keywordsStr, new TypeToken<List<SimpleProduct>>() {
            }.getType());
        }
        return products;
    }

    /**
     * 展示填写产品推荐说明窗口
     */
    private void showInputDialog() {
        // The dialog is prefilled with the selected product's existing opinion. selectPos must
        // already be set, because onEventMainThread later uses it to find the product.
        dialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.ProductRecommendation);
        bundle.putSerializable("InputDialogFragment.CONTENT", searchAdapter.getItem(selectPos).getProductOpinion());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getFragmentManager(), "InputDialog");
    }

    /***
     * 加入商铺
     *
     * @param position
     * @param opinion
     */
    @Background
    void addProduct(int position, String opinion) {
        // Runs on a background thread. It reads the adapter row at position at call time, so
        // refiltering while the dialog is open changes which product is added. On success it
        // toasts, posts a reload event and closes; on ApiException it shows the server message and
        // stays open.
        ProductApi productApi = new ProductApi();
        AddProductOpinion addProductOpinion = new AddProductOpinion();
        addProductOpinion.setOpinion(opinion);
        try {
            productApi.addToStore(searchAdapter.getItem(position).getProductId(), addProductOpinion);
            DialogWrapper.toast(mContext, R.string.e_msg_add_successfully);
            EventBus.getDefault().post(new EventBusType(EventBusType.RELOAD_PRODUCT_BRIEF_AND_PRODUCT, "reload"));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    /***
     * 获取商品数据
     */
    @Background
    void loadData() {
        // Fetches the brief products for the current type and profile, then hands them to initData
        // on the UI thread. On ApiException simpleProducts stays null, so typing never filters.
        ProductApi productApi = new ProductApi();
        try {
            List<SimpleProduct> products = productApi.listBriefProducts(null, type, UserManager.getInstance().getCurrentProfileId(), null, null, null);
            initData(products);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initData(List<SimpleProduct> products) {
        // Skips the update if the fragment was detached while the fetch ran.
        if (getActivity() != null) {
            if (products != null) {
                ComparatorProduct comparatorProduct = new ComparatorProduct();
                Collections.sort(products, comparatorProduct);
                if (simpleProducts == null) {
                    simpleProducts = new ArrayList<>();
                }
                for (int i = 0; i < products.size(); i++) {
                    // A product is kept only if its sale status is 2. Because && binds tighter
                    // than ||, "selling" mode also drops product types 1 and 5, "unsell" mode
                    // keeps every type, and any other mode keeps nothing.
                    if (products.get(i).getSaleStatusId() != null
                            && products.get(i).getSaleStatusId().intValue() == 2) {
                        if (type.equals("selling")
                                && products.get(i).getProductTypeId().intValue() != 1
                                && products.get(i).getProductTypeId().intValue() != 5
                                || type.equals("unsell")) {
                            simpleProducts.add(products.get(i));
                        }
                    }
                }

            }
            // showProducts is not touched here, so the list keeps showing history until the user
            // types.
            searchAdapter.notifyDataSetChanged();
        }
    }


    /***
     * 往listview添加一个清楚搜索记录的view
     */
    private void addListViewFooter() {
        // Called from initSearchBar, which runs after view injection, so the list normally exists.
        // The footer is what makes positions past getCount possible in the click handler.
        if (lvSearchRecord != null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_clean_record, null);
            TextView tvCleanRecord = (TextView) view.findViewById(R.id.tvCleanRecord);
            tvCleanRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cleanRecord();
                }
            });
            lvSearchRecord.addFooterView(view);
        }

    }

    /***
     * 清空历史记录
     */
    private void cleanRecord() {
        // Removes only the current mode's history key. The following getKeyword then returns null,
        // which empties the list.
        if (type.equals("selling")) {
            SPUtil.remove(mContext, SP_NAME_SEARCH_PRODUCT, SP_KEY_SEARCH_KEYWORD_PRODUCT);
        } else {
            SPUtil.remove(mContext, SP_NAME_SEARCH_PRODUCT, SP_KEY_SEARCH_KEYWORD_PRODUCT_SHOP);
        }
        showProducts = getKeyword();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Reads showProducts directly, so every reassignment or change to that list must be followed
     * by notifyDataSetChanged.
     */
    class SearchAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return showProducts != null ? showProducts.size() : 0;
        }

        @Override
        public SimpleProduct getItem(int position) {
            // Returns null when no list is loaded or when the stored element is null.
            return showProducts != null && showProducts.get(position) != null ? showProducts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_product_select, null);
                // Only tvProductName is filled when binding; the title and split line are looked
                // up but never set.
                viewHolder.SplitLine = convertView.findViewById(R.id.SplitLine);
                viewHolder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SimpleProduct simpleProduct = getItem(position);
            if (simpleProduct != null) {
                viewHolder.tvProductName.setText(simpleProduct.getName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvProductName;
            TextView tvTitle;
            View SplitLine;
        }
    }
}
