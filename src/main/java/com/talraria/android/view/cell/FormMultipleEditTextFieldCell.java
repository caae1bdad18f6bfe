/*
 * A form row with two text fields whose contents are stored together as one MultiValue on the row
 * descriptor. init finds the extra views and adjusts them by the inherited type. It also hooks one
 * watcher to both fields, so every edit rebuilds the value through setValue. updateEditView loads
 * a stored MultiValue back into the fields. The option groups, the first field and the type come
 * from FormSelectEditTextFieldCell.
 */
package com.talraria.android.view.cell;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talraria.android.R;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.MultiValue;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;
import com.cyvato.spfs.client.model.AttributeOption;

/**
 * 多选自定义项
 *
 */
public class FormMultipleEditTextFieldCell extends FormSelectEditTextFieldCell {

    protected LinearLayout llSelectedView;
    protected LinearLayout llExpandEdit;
    protected EditText expandEditText;
    protected ImageView ivChoiceView;

    public FormMultipleEditTextFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();

        expandEditText = (EditText) findViewById(R.id.expandEditText);
        llSelectedView = (LinearLayout) findViewById(R.id.llSelectedView);
        llExpandEdit = (LinearLayout) findViewById(R.id.llExpandEdit);
        ivChoiceView = (ImageView) findViewById(R.id.ivChoiceView);
        expandEditText.setHint(getRowDescriptor().getHint());
        // For multiple, the choice icon is hidden, the selected view and the second field are
        // shown, and the option label is set to 岁 (years of age). Other types leave these views as
        // the layout defines them.
        if (!StringUtil.isEmpty(type)) {
            if (type.equals("single_choice")) {
                llSelectedView.setVisibility(View.VISIBLE);
                llExpandEdit.setVisibility(View.GONE);
            } else if (type.equals("multiple")) {
                ivChoiceView.setVisibility(View.GONE);
                llExpandEdit.setVisibility(View.VISIBLE);
                llSelectedView.setVisibility(View.VISIBLE);
                optionText.setText("岁");
            }
        }

        // Both fields share this watcher, so a change in either one rebuilds the whole value from
        // both texts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setValue();
            }
        };

        expandEditText.addTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);
    }

    private void setValue() {
        if (multiValue == null) {
            multiValue = new MultiValue();
        }
        multiValue.setValue1(editText.getText().toString());
        multiValue.setValue2(expandEditText.getText().toString());
        // Ids and tags come from the first AttributeOption of each option group. With two or more
        // groups, slot 2 uses the second group; with exactly one group, both slots use it. For
        // example, one group with attribute id 7 and option id 3 gives id1 = id2 = 7 and tag1 =
        // tag2 = "3".
        if (options != null && options.size() > 0) {
            multiValue.setId1(options.get(0).getAttributeId());
            multiValue.setTag1(((AttributeOption) options.get(0).getOptions().get(0)).getOptionId() + "");
        }
        if (options != null && options.size() > 1) {

            multiValue.setId2(options.get(1).getAttributeId());
            multiValue.setTag2(((AttributeOption) options.get(1).getOptions().get(0)).getOptionId() + "");
        } else if (options != null && options.size() > 0) {
            multiValue.setId2(options.get(0).getAttributeId());
            multiValue.setTag2(((AttributeOption) options.get(0).getOptions().get(0)).getOptionId() + "");
        }
        // The row value is replaced only when both texts are non-empty; while either is empty the
        // row keeps what it held before, even though multiValue itself is already updated.
        if (StringUtil.isEmpty(multiValue.getValue1()) || StringUtil.isEmpty(multiValue.getValue2())) {
            return;
        }
        Value value = new Value(multiValue);
        getRowDescriptor().setValue(value);
    }

    @Override
    protected void updateEditView() {

        Value value = getRowDescriptor().getValue();

        if (value.getValue() instanceof MultiValue) {
            // Setting the texts below fires the watcher, so setValue may run more than once here;
            // the last line then makes the row hold mValue, whatever setValue stored.
            final String hint = getRowDescriptor().getHint(getContext());

            if (hint != null) {
                editText.setHint(hint);
                expandEditText.setHint(hint);
            }

            MultiValue mValue = ((MultiValue) value.getValue());
            if (!StringUtil.isEmpty(mValue.getValue1())) {
                getEditView().setText(mValue.getValue1());
            }
            if (!StringUtil.isEmpty(mValue.getValue2())) {
                String value2 = mValue.getValue2();
                expandEditText.setText(value2);
            }
            setValue();
            getRowDescriptor().setValue(new Value(mValue));
        } else {
            super.updateEditView();
        }
    }

    @Override
    protected int getResource() {
        return R.layout.cell_form_mult_edit_text;
    }


}
