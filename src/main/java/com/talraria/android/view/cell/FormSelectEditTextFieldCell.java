/*
 * A form cell that pairs a free-text field with a label chosen from a list, storing both as one
 * MultiValue row value. init reads the cell config (type, option attributes, enable flag) and
 * picks the items: two specific row titles get fixed choices, and other rows build them from the
 * attributes under OPTION. Unless the type is "multiple", typing rebuilds the MultiValue through a
 * TextWatcher, and tapping the layout opens a MaterialDialog list whose choice goes through
 * setSelectedResult. updateEditView restores the text and label from a stored MultiValue.
 * Attribute 0 of options supplies the ids for the text part, and attribute 1 supplies the option
 * for the chosen label.
 */
package com.talraria.android.view.cell;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talraria.android.R;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.MultiValue;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;
import com.draribex.qmbform.view.FormEditTextFieldCell;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormSelectEditTextFieldCell extends FormEditTextFieldCell {
    public static final String PRODUCT_TYPE_ID = "FormSelectEditTextFieldCell.PRODUCT_TYPE_ID";
    public static final String OPTION = "FormSelectEditTextFieldCell.OPTION";
    public static final String ITEM = "FormSelectEditTextFieldCell.ITEM";
    /**
     * The key getConfig reads the cell type from; the value "multiple" stops init from attaching
     * the watcher and the dialog.
     */
    public static final String TYPE = "FormMultipleEditTextFieldCell.TYPE";
    /**
     * Read only for the expected-rate title; a missing entry counts as enabled.
     */
    public static final String ENABLE_SELECTED = "FormSelectEditTextFieldCell.ENABLE_SELECTED";
    protected EditText editText;
    protected TextView optionText;
    protected String type;
    protected MultiValue multiValue;
    protected String[] items;
    protected List<Attribute> options;
    protected AttributeOption selectedOption;
    private int selectedIndex = 0;
    private HashMap cellConfig;
    protected boolean enableSelected = true;

    public FormSelectEditTextFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);

    }

    @Override
    protected int getResource() {
        return R.layout.cell_select_with_edit_text;
    }

    @Override
    protected void init() {
        super.init();
        // Must run before the type check near the end of init; with no cell config, type stays
        // null.
        getConfig();
        optionText = (TextView)findViewById(R.id.optionText);
        editText = (EditText)findViewById(R.id.editText);
        editText.setHintTextColor(getResources().getColor(R.color.text_hint));
        editText.setVisibility(View.VISIBLE);
        cellConfig = getRowDescriptor().getCellConfig();
        enableSelected = true;


        productTypeId = (Integer)cellConfig.get(FormSelectEditTextFieldCell.PRODUCT_TYPE_ID);
        // The row title decides the item list: the rate title gets two fixed choices, the term
        // title three, and any other row uses the OPTION attributes.
        if(getRowDescriptor().getTitle().equals("预期收益率")){
            enableSelected = cellConfig.get(ENABLE_SELECTED) == null ? true : (Boolean)cellConfig.get(ENABLE_SELECTED);
            items = new String[]{"固定","浮动"};
        }
        else if(getRowDescriptor().getTitle().equals("期限")){
            items = new String[]{"天","个月","年"};
        }
        else if(cellConfig != null && cellConfig.get(FormSelectEditTextFieldCell.OPTION) != null){
            options = (List<Attribute>)cellConfig.get(FormSelectEditTextFieldCell.OPTION);
            if(options != null && options.size() > 0){
                // The first item becomes the initial label, so a new row shows a choice before the
                // user picks one.
                items = getOptions(options);
                if(items != null && items.length > 0){
                    optionText.setText(items[0]);
                }
            }
        }
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One MultiValue instance is reused and changed in place, then wrapped in a new
                // Value on each edit.
                if(multiValue == null){
                    multiValue = new MultiValue();
                }
                multiValue.setValue1(editText.getText().toString());
                if(options != null && options.size() > 0){
                    // id1 and tag1 always come from attribute 0 and its first option, which must
                    // exist.
                    multiValue.setId1(options.get(0).getAttributeId());
                    multiValue.setTag1(options.get(0).getOptions().get(0).getOptionId().toString());
                }
                multiValue.setValue2(optionText.getText().toString());
                // The label ids come from the last dialog choice; before any choice, attribute 0's
                // first option is used as the fallback.
                if(selectedOption != null){

                    multiValue.setId2(selectedOption.getAttributeId());
                    multiValue.setTag2(selectedOption.getOptionId()+"");
                }
                else if(options != null && options.size() > 0) {
                    multiValue.setId2(options.get(0).getAttributeId());
                    multiValue.setTag2(options.get(0).getOptions().get(0).getOptionId()+"");
                }
                // Stores an empty string instead of whatever isEmpty matched, so value1 is never
                // left null.
                if(StringUtil.isEmpty(multiValue.getValue1())){
                    multiValue.setValue1("");
                }
                Value<MultiValue> value = new Value<MultiValue>(multiValue);
                getRowDescriptor().setValue(value);
            }
        };

        // For the "multiple" type no listener is attached, so edits in this cell do not update the
        // row value here.
        if(!type.equals("multiple")){
            editText.addTextChangedListener(textWatcher);
            // The picker is offered only when there are items and selection is enabled; otherwise
            // the label is fixed.
            if(items != null && enableSelected == true){
                findViewById(R.id.relativeLayout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(getContext())
                                .items(items)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        // which is the zero-based index into items, and
                                        // setSelectedResult uses it for both the label and
                                        // selectedOption.
                                        setSelectedResult(which, text.toString());
                                    }
                                })
                                .show();
                    }
                });
            }
        }

    }


    @Override
    protected void update() {
        super.update();

    }

    @Override
    protected void updateEditView() {
        Value<?> value = getRowDescriptor().getValue();
        // Values that are not MultiValue fall through to the parent's normal text handling.
        if(value.getValue() instanceof MultiValue) {
            String placeholder = getRowDescriptor().getHint(getContext());
            if (placeholder != null) {
                editText.setHint(placeholder);
            }
            multiValue = (MultiValue)value.getValue();
            // With text present, an empty label defaults to item 0 and any other label is looked
            // up. For the rate title the text must parse as a float and is reformatted. Example:
            // value1 "5" with label "浮动" gives position 1 and hides the field, while position 0
            // forces the "%" fixed label.
            if(!StringUtil.isEmpty(multiValue.getValue1())) {

                String content = multiValue.getValue2();
                CharSequence shown = multiValue.getValue1();
                if(StringUtil.isEmpty(content) && items != null && items.length > 0){
                    setSelectedResult(0, items[0]);
                }
                else{
                    int position = indexOfItems(content);
                    if(getRowDescriptor().getTitle().equals("预期收益率")) {
                        float val = Float.valueOf(multiValue.getValue1());
                        shown = StringUtil.formatDigital(val);
                        if (position == 1) {
                            editText.setVisibility(View.GONE);
                        } else {
                            optionText.setText("%    固定");
                        }
                    }
                }
                getEditView().setText(shown);
            }
            else {
                // With no text: for product types "3" or "9" under the rate title with a stored
                // label, choice 1 is selected and the stored label restored; otherwise item 0 is
                // selected, so items must be non-empty here.
                if((cellConfig.get(PRODUCT_TYPE_ID).toString().equals("3") || cellConfig.get(PRODUCT_TYPE_ID).toString().equals("9")) && getRowDescriptor().getTitle().equals("预期收益率") && !StringUtil.isEmpty(multiValue.getValue2())){
                    setSelectedResult(1, "浮动");
                    optionText.setText(multiValue.getValue2());

                }
                else {
                    setSelectedResult(0, items[0]);
                }
            }
            // Wraps the instance again so the row stores any label that setSelectedResult or
            // indexOfItems changed.
            Value<MultiValue> value2 = new Value<MultiValue>(multiValue);
            getRowDescriptor().setValue(value2);
        }
        else{
            super.updateEditView();
        }

    }

    @Override
    public void onValueChanged(Value<?> newValue) {

        RowDescriptor row = getRowDescriptor();
        Value<?> oldValue = row.getValue();
        // For a MultiValue row the new value is never passed to the parent. The row is reset to
        // its own MultiValue when the text is empty, newValue is null, or newValue differs from
        // the text, so a plain string cannot replace the pair.
        if (oldValue.getValue() instanceof MultiValue) {
            multiValue = (MultiValue) oldValue.getValue();
            if(multiValue == null || StringUtil.isEmpty(multiValue.getValue1()) || newValue == null || !newValue.getValue().equals(multiValue.getValue1())){
                row.setValue(new Value<MultiValue>(multiValue));
            }

        } else {
            super.onValueChanged(newValue);
        }
    }

    /**
     * Returns the index of the label in items, or 0 when the label is empty or not found. Example:
     * items {"天","个月","年"} and "年" give 2. A match also updates the label, selectedIndex and, when
     * there are at least two attributes, selectedOption.
     */
    private int indexOfItems(String option) {
        int position = 0;
        if (StringUtil.isEmpty(option)) {
            position = 0;
        } else if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                if (option.equals(items[i])) {
                    optionText.setText(option);
                    position = i;
                    selectedIndex = i;
                    if(options != null && options.size()>1 && options.get(1).getOptions() != null && options.get(1).getOptions().size() > i){
                        selectedOption = options.get(1).getOptions().get(i);
                    }
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Flattens the option contents of every attribute that has more than one option, in order;
     * attributes with zero or one option are skipped. Example: A with one option and B with
     * "x","y" give {"x","y"}. When nothing qualifies, the result is an empty array, not null.
     */
    private String[] getOptions(List<Attribute> options) {
        String[] items = null;
        List<String> list = new ArrayList<String>();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                Attribute childAttr = options.get(i);

                List<AttributeOption> attrOptions = childAttr.getOptions();
                if (attrOptions != null && attrOptions.size() > 1) {
                    for (AttributeOption option : attrOptions) {
                        list.add(option.getContent());
                    }
                }
            }

        }
        items = new String[list.size()];
        return list.toArray(items);
    }

    /**
     * For the rate title, index 0 shows the text field and puts "%" and spaces before the label,
     * while any other index hides the field and clears it. Clearing fires the watcher, which
     * rebuilds the value. The label is written into the stored MultiValue, and selectedOption is
     * taken from attribute 1 at the same index, so the item order must match that attribute's
     * options.
     */
    private void setSelectedResult(int which, String selected){

        if(getRowDescriptor().getTitle().equals("预期收益率")) {
            if(which == 0){
                editText.setVisibility(View.VISIBLE);
                selected = "%     " + selected;
            }
            else{
                editText.setVisibility(View.GONE);
                editText.setText("");

            }
        }
        optionText.setText(selected);
        Value<?> value = getRowDescriptor().getValue();
        if(value.getValue() instanceof MultiValue) {
            MultiValue multiValue = (MultiValue)value.getValue();
            multiValue.setValue2(selected);
            Value<MultiValue> value2 = new Value<MultiValue>(multiValue);
            getRowDescriptor().setValue(value2);
        }
        if(options != null && options.size()>1 && options.get(1).getOptions() != null && options.get(1).getOptions().size() > which){
            selectedOption = options.get(1).getOptions().get(which);
        }
    }
    /**
     * type becomes "" when the key is absent and stays unset when the row has no cell config.
     */
    protected void getConfig() {
        HashMap cellConfig = getRowDescriptor().getCellConfig();
        if (cellConfig != null) {
            type = cellConfig.get(TYPE) != null ? cellConfig.get(TYPE).toString() : "";
        }

    }
    int productTypeId = -1;
}
