/*
 * Shows a row's selector options as a horizontal RadioGroup under the title and keeps the row
 * value and the checked button in step. init builds one button per option text and reports each
 * check through onValueChanged; update pushes the stored value back onto the group.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.List;

/**
 * The row's selector options as a row of radio buttons below the title
 * ("selectorSegmentedControl" rows). The value is the checked option.
 */
public class FormSelectorSegmentedControlFieldCell extends FormBaseCell {

    private RadioGroup radioGroup;

    public FormSelectorSegmentedControlFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(HORIZONTAL);
        final List<?> options = getRowDescriptor().getSelectorOptions();
        CharSequence[] texts = FormPickerDialogFieldCell.optionTexts(options);
        for (int i = 0; i < texts.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1, so the button for option i gets id i + 1 and the listener maps back
            // with id - 1; for example, the third option gets id 3. The listener depends on the
            // texts and the options lining up one to one.
            button.setId(i + 1);
            button.setText(texts[i]);
            radioGroup.addView(button);
        }
        addFieldView(radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when the check is cleared; this guard ignores that, so
                // clearing never writes a value.
                if (checkedId > 0) {
                    onValueChanged(new Value<Object>(options.get(checkedId - 1)));
                }
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        Value<?> value = getRowDescriptor().getValue();
        int index = value == null ? -1 : getRowDescriptor().getSelectorOptions().indexOf(value.getValue());
        // The group is re-checked only when it differs, so a value already shown does not fire the
        // listener and call onValueChanged again. A null value, or one not among the options,
        // leaves the current check as it is.
        if (index >= 0 && radioGroup.getCheckedRadioButtonId() != index + 1) {
            radioGroup.check(index + 1);
        }
    }
}
