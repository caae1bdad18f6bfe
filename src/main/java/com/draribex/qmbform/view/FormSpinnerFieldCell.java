/*
 * Shows the row's selector options in a Spinner under the title. init reuses a Spinner that
 * findViewByType finds in the cell, or else adds a new one, then fills it from the option texts.
 * Selections flow to onValueChanged, and update moves the Spinner to the stored value.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.List;

/**
 * A drop-down of the row's selector options below the title ("selectorSpinner" rows). The value
 * is the chosen option; a row without a value takes the first one.
 */
public class FormSpinnerFieldCell extends FormBaseCell {

    private Spinner spinner;

    public FormSpinnerFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        // A Spinner already in the cell is reused; only when none is found is one created and
        // added as the field view.
        spinner = findViewByType(Spinner.class);
        if (spinner == null) {
            spinner = new Spinner(getContext());
            addFieldView(spinner);
        }
        final List<?> options = getRowDescriptor().getSelectorOptions();
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_spinner_item, FormPickerDialogFieldCell.optionTexts(options));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The position maps straight into the option list, so the adapter texts must line up with
        // the options. A Spinner reports its first selection once the adapter is set, and that
        // stores option 0 for a row that has no value yet.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onValueChanged(new Value<Object>(options.get(position)));
            }

            // Nothing selected leaves the stored value untouched.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        Value<?> value = getRowDescriptor().getValue();
        int index = value == null ? -1 : getRowDescriptor().getSelectorOptions().indexOf(value.getValue());
        // A null value, or one not among the options, leaves the Spinner where it is.
        if (index >= 0) {
            spinner.setSelection(index);
        }
    }
}
