/*
 * Wraps a BottomSheetDialog that holds a title and two NumberPicker wheels. setPicker fills the
 * first wheel and, in linked mode, fills the second from the child list at the first wheel's
 * index; each scroll of the first wheel refills the second. Confirm reads both positions, passes
 * them to the listener and closes the sheet, while cancel only closes it. Call setPicker before
 * show so the wheels hold values. The third index reported is always 0.
 */
package com.talraria.android.view.sales.client;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talraria.android.R;

import java.util.ArrayList;

/**
 * A picker shown at the bottom of the screen with one wheel, or two linked wheels (the second
 * lists the children of the first's choice). Confirm reports the chosen indexes.
 */
public class OptionPickerView {

    private final BottomSheetDialog dialog;
    private final TextView tvTitle;
    private final NumberPicker npOption1;
    private final NumberPicker npOption2;

    private ArrayList<String> options1;
    private ArrayList<ArrayList<String>> options2;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionPickerView(Context context) {
        dialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_option_picker, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        npOption1 = (NumberPicker) view.findViewById(R.id.npOption1);
        npOption2 = (NumberPicker) view.findViewById(R.id.npOption2);
        // Blocking descendant focus keeps each wheel's inner edit field from taking focus, so
        // values are scrolled, not typed.
        npOption1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npOption2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Stays hidden until setPicker turns linkage on.
        npOption2.setVisibility(View.GONE);

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback when the first list is empty, since index 0 would then name no
                // entry.
                if (optionsSelectListener != null && options1 != null && options1.size() > 0) {
                    // A hidden second wheel reports 0, e.g. a single-list picker left on its third
                    // entry reports (2, 0, 0).
                    int second = npOption2.getVisibility() == View.VISIBLE ? npOption2.getValue() : 0;
                    optionsSelectListener.onOptionsSelect(npOption1.getValue(), second, 0);
                }
                dismiss();
            }
        });
        npOption1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The second wheel follows the first only in linked mode; otherwise it keeps
                // whatever it holds.
                if (linkage) {
                    fillSecondWheel(newVal);
                }
            }
        });
        dialog.setContentView(view);
    }

    public void setPicker(ArrayList<String> options) {
        setPicker(options, null, false);
    }

    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        // A null list becomes an empty one, so fillWheel and the confirm check never meet null.
        this.options1 = options1 != null ? options1 : new ArrayList<String>();
        this.options2 = options2;
        // Linkage needs child lists: true with null options2 falls back to a single wheel.
        this.linkage = linkage && options2 != null;
        fillWheel(npOption1, this.options1);
        if (this.linkage) {
            npOption2.setVisibility(View.VISIBLE);
            fillSecondWheel(0);
        } else {
            npOption2.setVisibility(View.GONE);
        }
    }

    public void setCyclic(boolean cyclic) {
        npOption1.setWrapSelectorWheel(cyclic);
        npOption2.setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        npOption1.setWrapSelectorWheel(cyclic1);
        npOption2.setWrapSelectorWheel(cyclic2);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleClick(View.OnClickListener listener) {
        tvTitle.setOnClickListener(listener);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Makes dismiss harmless when the sheet is not showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void fillSecondWheel(int firstIndex) {
        // An index past the end of options2, or a null child list, gives an empty second wheel;
        // e.g. first index 3 with only 3 child lists.
        ArrayList<String> children = options2 != null && firstIndex < options2.size() ? options2.get(firstIndex) : null;
        fillWheel(npOption2, children != null ? children : new ArrayList<String>());
    }

    private static void fillWheel(NumberPicker picker, ArrayList<String> values) {
        // The displayed values must be cleared before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // NumberPicker needs at least one displayed value, so an empty list shows one blank entry
        // on range 0..0.
        if (values.isEmpty()) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
        } else {
            picker.setMaxValue(values.size() - 1);
            picker.setDisplayedValues(values.toArray(new String[values.size()]));
        }
        // Always returns to the first entry, so after the first wheel scrolls, the refilled second
        // wheel starts at index 0.
        picker.setValue(0);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
