/*
 * Bar of three tap targets whose layout and click binding come from the annotations. The method
 * names match view ids, so a tap on tvHasContractNum, tvApplyContract or tvCancel runs the method
 * of the same name. The first two ask their listener first and go on to the cancel path only when
 * it returns true, so the owner's OnCancelListener hears about every accepted choice as well as a
 * plain cancel. If a listener is missing, the matching tap does nothing.
 */
package com.talraria.android.view.sales.order;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_contract_number_behavior)
public class ContractNumberBehavior extends LinearLayout {

    @ViewById
    TextView tvHasContractNum;

    @ViewById
    TextView tvApplyContract;

    @ViewById
    TextView tvCancel;

    private OnCancelListener cancelListener;

    private OnHasContractNumListener hasContractNumListener;

    private OnApplyContractListener applyContractListener;

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnHasContractNumListener{
        /**
         * Return true to have the cancel listener run afterwards; false leaves the view as it is.
         */
        boolean onHasContractNum();
    }

    public interface OnApplyContractListener{
        boolean onApplyContract();
    }

    @Click
    void tvHasContractNum() {
        if(hasContractNumListener != null && hasContractNumListener.onHasContractNum()){
            tvCancel();
        }
    }

    @Click
    void tvApplyContract() {
        if(applyContractListener != null && applyContractListener.onApplyContract()){
            tvCancel();
        }
    }

    @Click
    void tvCancel() {
        if (cancelListener != null) cancelListener.onCancel();
    }

    public ContractNumberBehavior(Context context) {
        super(context);
    }

    public OnCancelListener getOnCancelListener() {
        return cancelListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setHasContractNumListener(OnHasContractNumListener hasContractNumListener) {
        this.hasContractNumListener = hasContractNumListener;
    }

    public void setApplyContractListener(OnApplyContractListener applyContractListener) {
        this.applyContractListener = applyContractListener;
    }
}
