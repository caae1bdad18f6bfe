package com.talraria.android.fragment.sales.product;

import android.os.Bundle;

import org.androidannotations.annotations.EFragment;

/**
 * One product-type page of the manage-products screen: the seller's products of that type, as
 * SalesProductContentFragment shows them, with the product operations on. ManageProductActivity
 * passes the type under its own key, which is handed on here with the scope its tabs count: the
 * current seller's "store".
 */
@EFragment
public class SalesManageProductContentFragment extends SalesProductContentFragment {

    public static final String MANAGE_SALE_PRODUCT_TYPE = "SalesManageProductContentFragment.SALE_PRODUCT_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey(MANAGE_SALE_PRODUCT_TYPE)) {
            args.putString(SalesProductContentFragment.SALE_PRODUCT_TYPE, args.getString(MANAGE_SALE_PRODUCT_TYPE));
            args.putBoolean(SalesProductFragment.OPERATION_VISIBLE, true);
            args.putString(SalesProductFragment.TYPE, "store");
        }
        super.onCreate(savedInstanceState);
    }
}
