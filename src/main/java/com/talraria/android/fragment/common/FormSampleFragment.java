/*
 * Sample screen on FormFragment. It supplies its own layout, adds a Submit button as the list
 * header and a plain button as the footer, and describes one section of three inline text rows.
 * The header button and the submitButton click handler run the same check. On a valid form they
 * toast the value stored under the company tag; otherwise they toast the first validation error's
 * message.
 */
package com.talraria.android.fragment.common;

import android.view.View;
import android.widget.Button;

import com.talraria.android.R;
import com.talraria.android.fragment.base.FormFragment;
import com.talraria.android.view.common.ToastUtil;
import com.draribex.qmbform.annotation.validators.BlankStringValidator;
import com.draribex.qmbform.descriptor.FormDescriptor;
import com.draribex.qmbform.descriptor.FormItemDescriptor;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.SectionDescriptor;
import com.draribex.qmbform.descriptor.Value;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FormSampleFragment extends FormFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_form_sample;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The buttons are created here because initViews runs after formManager exists, which
        // setHeaderView and setFooterView require.
        Button button = new Button(getContext());
        button.setText("Submit");
        setHeaderView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(formDescriptor.isValid(getContext())){
                    ToastUtil.makeText(stringValue("company"));
                }else{
                    // Only the first error is shown, even when several rows fail.
                    ToastUtil.makeText(formDescriptor.getFormValidation(getContext()).getRowValidationErrors().get(0).getMessage(getContext()));
                }
            }
        });

        // The footer button has no listener; it only shows footer placement.
        Button  button1 = new Button(getContext());
        button1.setText("Footer View");
        setFooterView(button1);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        // Runs again on every reloadForm after the sections are cleared, so the section is added
        // afresh each time.
        SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("section1");
        formDescriptor.addSection(sectionDescriptor);

        // The company row starts with a preset value, is required, and is checked by
        // BlankStringValidator; stringValue reads this tag on submit.
        RowDescriptor rowDescriptor = RowDescriptor.newInstance("company", "text", "公司名称",new Value("示例科技"));
        rowDescriptor.setResourceId(R.layout.form_cell_edit_inline);
        rowDescriptor.addValidator(new BlankStringValidator());
        rowDescriptor.setRequired(true);
        sectionDescriptor.addRow(rowDescriptor);

        // The detail row is optional and has no validator.
        rowDescriptor = RowDescriptor.newInstance( "detail", "text", "部门名称");
        rowDescriptor.setResourceId(R.layout.form_cell_edit_inline);
        sectionDescriptor.addRow(rowDescriptor);

        // This row's tag is text; it is required and has no preset value.
        rowDescriptor = RowDescriptor.newInstance("text", "text", "职位名称");
        rowDescriptor.setRequired(true);
        rowDescriptor.setResourceId(R.layout.form_cell_edit_inline);
        sectionDescriptor.addRow(rowDescriptor);
    }

    /**
     * Both overrides only delegate to FormFragment's empty handlers, so row clicks and value
     * changes have no effect here.
     */
    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
        super.onFormRowClick(formItemDescriptor);
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {
        super.onValueChanged(rowDescriptor, oldValue, newValue);
    }

    /**
     * AndroidAnnotations binds this by method name to the view with id submitButton.
     */
    @Click
    void submitButton(){
        if(formDescriptor.isValid(getContext())){
            ToastUtil.makeText(stringValue("company"));
        }else{
            ToastUtil.makeText(formDescriptor.getFormValidation(getContext()).getRowValidationErrors().get(0).getMessage(getContext()));
        }
    }
}
