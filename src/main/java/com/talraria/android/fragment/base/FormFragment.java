/*
 * Base for screens built from a declarative form. onCreateView inflates a layout with a
 * RecyclerView and toolbar and creates an empty FormDescriptor. It lets the subclass add header or
 * footer views in initViews and fill sections in setupFormDescriptor, then hands both to a
 * FormManager. The manager renders the rows and reports row clicks and value changes back to this
 * fragment. reloadForm rebuilds the rows in place, and isValid turns the first validation error
 * into a toast.
 */
package com.talraria.android.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.android.R;
import com.talraria.android.view.base.Toolbar;
import com.draribex.qmbform.FormManager;
import com.draribex.qmbform.OnFormRowClickListener;
import com.draribex.qmbform.descriptor.FormDescriptor;
import com.draribex.qmbform.descriptor.FormItemDescriptor;
import com.draribex.qmbform.descriptor.OnFormRowValueChangedListener;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.RowValidationError;
import com.draribex.qmbform.descriptor.Value;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class FormFragment extends BaseFragment implements OnFormRowValueChangedListener, OnFormRowClickListener {

    protected View contentView;
    protected FormManager formManager;
    protected FormDescriptor formDescriptor;
    protected Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass layout is used only when getLayoutResId returns a positive id; the default 0
        // falls back to fragment_form. Whichever layout is chosen is searched for the recyclerView
        // and toolbar ids.
        contentView = inflater.inflate(getLayoutResId()>0?getLayoutResId():R.layout.fragment_form, container, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        formDescriptor = FormDescriptor.newInstance();
        formDescriptor.setOnFormRowValueChangedListener(this);
        // The manager exists before initViews, which may set its header and footer.
        formManager = new FormManager();
        initViews();

        // Rows are described after initViews, and setup runs last, so the manager receives a
        // filled descriptor.
        setupFormDescriptor(formDescriptor);

        formManager.setup(formDescriptor, recyclerView, this);
        formManager.setOnFormRowClickListener(this);
        formManager.setOnFormRowValueChangedListener(this);

        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on onCreateView having run, since formManager is created there.
        formManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must add every section and row; it runs once on creation and again on each reloadForm after
     * the sections are cleared.
     */
    protected abstract void setupFormDescriptor(FormDescriptor formDescriptor);

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews() {

    }

    @UiThread
    protected void reloadForm() {
        if (getActivity() != null) {
            formDescriptor.getSections().clear();
            setupFormDescriptor(formDescriptor);
            formManager.updateRows();
        }
    }

    /**
     * Returns null when the tag has no value, otherwise String.valueOf of the stored value; a
     * stored 5, for example, gives "5".
     */
    protected String stringValue(String tag) {
        return formDescriptor.getFormValues().get(tag) != null ? String.valueOf(formDescriptor.getFormValues().get(tag)) : null;
    }

    /**
     * Empty hooks, so subclasses override only the callbacks they need.
     */
    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {

    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    /**
     * When the form is invalid, only the first row error is shown: the row title followed directly
     * by the text of its message resource. It then returns false.
     */
    protected boolean isValid(){
        if(formDescriptor.isValid(getContext())) {
            return true;
        }else{
            List<RowValidationError> errors = formDescriptor.getFormValidation(getContext()).getRowValidationErrors();
            showToast(errors.get(0).getRowDescriptor().getTitle() + getString(errors.get(0).getResourceMessage()));
            return false;
        }
    }


    /**
     * Both need formManager, so call them from initViews or later, not before onCreateView builds
     * the manager.
     */
    protected void setHeaderView(View headerView) {
        formManager.setHeader(headerView);
    }

    protected void setFooterView(View footerView){
        formManager.setFooter(footerView);
    }

    protected Toolbar getToolbar(){
        return toolbar;
    }
}
