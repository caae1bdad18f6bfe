/*
 * Maps form descriptors to cell views. Section descriptors always become a SectionCell. Row
 * descriptors are looked up by their row-type string in a registry of cell classes and then built
 * by reflection. The registry is filled with built-in row types when the factory is constructed,
 * and addFormRowDescriptor or setRowTypeMap can add to it or override it afterwards. Because the
 * registry is a plain HashMap, a later registration under an existing key replaces the earlier
 * class. Callers normally share one lazily created instance through getInstance, so every later
 * createViewForFormItemDescriptor call on that instance sees registrations made through it.
 */
package com.draribex.qmbform;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.draribex.qmbform.descriptor.FormItemDescriptor;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.SectionDescriptor;
import com.draribex.qmbform.view.Cell;
import com.draribex.qmbform.view.FormBaseCell;
import com.draribex.qmbform.view.FormBooleanFieldCell;
import com.draribex.qmbform.view.FormButtonFieldCell;
import com.draribex.qmbform.view.FormButtonInlineFieldCell;
import com.draribex.qmbform.view.FormCheckFieldCell;
import com.draribex.qmbform.view.FormDateDialogFieldCell;
import com.draribex.qmbform.view.FormDateInlineFieldCell;
import com.draribex.qmbform.view.FormDetailHtmlTextVerticalFieldCell;
import com.draribex.qmbform.view.FormDetailTextFieldCell;
import com.draribex.qmbform.view.FormDetailTextInlineFieldCell;
import com.draribex.qmbform.view.FormEditCurrencyFieldCell;
import com.draribex.qmbform.view.FormEditEmailFieldCell;
import com.draribex.qmbform.view.FormEditEmailInlineFieldCell;
import com.draribex.qmbform.view.FormEditHTMLTextViewFieldCell;
import com.draribex.qmbform.view.FormEditIntegerFieldCell;
import com.draribex.qmbform.view.FormEditIntegerInlineFieldCell;
import com.draribex.qmbform.view.FormEditNumberFieldCell;
import com.draribex.qmbform.view.FormEditNumberInlineFieldCell;
import com.draribex.qmbform.view.FormEditPasswordFieldCell;
import com.draribex.qmbform.view.FormEditPasswordInlineFieldCell;
import com.draribex.qmbform.view.FormEditPhoneFieldCell;
import com.draribex.qmbform.view.FormEditTextFieldCell;
import com.draribex.qmbform.view.FormEditTextInlineFieldCell;
import com.draribex.qmbform.view.FormEditTextViewFieldCell;
import com.draribex.qmbform.view.FormEditTextViewInlineFieldCell;
import com.draribex.qmbform.view.FormEditURLFieldCell;
import com.draribex.qmbform.view.FormExternalButtonFieldCell;
import com.draribex.qmbform.view.FormImageFieldCell;
import com.draribex.qmbform.view.FormIntegerSliderFieldCell;
import com.draribex.qmbform.view.FormMultipleFileFieldCell;
import com.draribex.qmbform.view.FormMultipleImageFieldCell;
import com.draribex.qmbform.view.FormMultipleProcessedImageFieldCell;
import com.draribex.qmbform.view.FormPickerDialogFieldCell;
import com.draribex.qmbform.view.FormPickerDialogVerticalFieldCell;
import com.draribex.qmbform.view.FormSelectorPushFieldCell;
import com.draribex.qmbform.view.FormSelectorSegmentedControlFieldCell;
import com.draribex.qmbform.view.FormSelectorSegmentedControlInlineFieldCell;
import com.draribex.qmbform.view.FormSpinnerFieldCell;
import com.draribex.qmbform.view.FormSpinnerInlineFieldCell;
import com.draribex.qmbform.view.FormTextPickerDialogFieldCell;
import com.draribex.qmbform.view.FormTimeDialogFieldCell;
import com.draribex.qmbform.view.FormTimeInlineFieldCell;
import com.draribex.qmbform.view.SectionCell;
import com.draribex.qmbform.view.SeperatorSectionCell;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class CellViewFactory {

    private static final String TAG = "CellViewFactory";

    /**
     * Shared instance, created on the first getInstance call rather than at class load. An
     * instance built with the public constructor is separate and has its own registry.
     */
    private static CellViewFactory instance = null;

    /**
     * The key is the string returned by RowDescriptor.getRowType, and the value is the cell class
     * built for it. Each value needs a public (Context, RowDescriptor) constructor, or creating a
     * row of that type fails.
     */
    private HashMap<String, Class<? extends FormBaseCell>> mViewRowTypeMap;

    /**
     * Builds the singleton on first use, which also runs all the built-in registrations in the
     * constructor.
     */
    public static CellViewFactory getInstance() {
        if (instance == null) {
            instance = new CellViewFactory();
        }
        return instance;
    }

    /**
     * Registers on the shared instance, creating it first if needed, so it can run before any form
     * is built. It replaces any existing class for the same type, built-in ones included.
     */
    public static void addFormRowDescriptor(String type, Class descriptor){
        getInstance().mViewRowTypeMap.put(type, descriptor);
    }

    /**
     * The API level is read once, so the class chosen for booleanSwitch stays fixed for this
     * instance's lifetime.
     */
    public CellViewFactory() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        mViewRowTypeMap = new HashMap<String, Class<? extends FormBaseCell>>();

        mViewRowTypeMap.put("detailInline", FormDetailTextInlineFieldCell.class);
        mViewRowTypeMap.put("detail", FormDetailTextFieldCell.class);

        mViewRowTypeMap.put("text", FormEditTextFieldCell.class);
        mViewRowTypeMap.put("textInline", FormEditTextInlineFieldCell.class);
        mViewRowTypeMap.put("textView", FormEditTextViewFieldCell.class);
        mViewRowTypeMap.put("textViewInline", FormEditTextViewInlineFieldCell.class);
        
        // At API 14 or above, booleanSwitch maps to FormBooleanFieldCell. Below that it falls back
        // to the same class as booleanCheck, so a device on API 10 gets FormCheckFieldCell for
        // both types.
        mViewRowTypeMap.put("booleanSwitch", currentapiVersion >= 14 ? FormBooleanFieldCell.class : FormCheckFieldCell.class);
        mViewRowTypeMap.put("booleanCheck", FormCheckFieldCell.class);

        mViewRowTypeMap.put("button", FormButtonFieldCell.class);
        mViewRowTypeMap.put("buttonInline", FormButtonInlineFieldCell.class);

        mViewRowTypeMap.put("date", FormDateDialogFieldCell.class);
	    // Alias: "date" and "datePicker" map to the same cell class.
	    mViewRowTypeMap.put("datePicker", FormDateDialogFieldCell.class);
        mViewRowTypeMap.put("dateInline", FormDateInlineFieldCell.class);
        mViewRowTypeMap.put("time", FormTimeDialogFieldCell.class);
        mViewRowTypeMap.put("timeInline", FormTimeInlineFieldCell.class);

        // As type numeric I can put this
        mViewRowTypeMap.put("number", FormEditNumberFieldCell.class);
        mViewRowTypeMap.put("numberInline", FormEditNumberInlineFieldCell.class);
        mViewRowTypeMap.put("currency", FormEditCurrencyFieldCell.class);

        // numeric integer
        mViewRowTypeMap.put("integer", FormEditIntegerFieldCell.class);
        mViewRowTypeMap.put("integerInline", FormEditIntegerInlineFieldCell.class);

        // As type text I can put all this
        mViewRowTypeMap.put("phone", FormEditPhoneFieldCell.class);
        mViewRowTypeMap.put("url", FormEditURLFieldCell.class);

        //Password
        mViewRowTypeMap.put("password", FormEditPasswordFieldCell.class);
        mViewRowTypeMap.put("passwordInline", FormEditPasswordInlineFieldCell.class);

        // email
        mViewRowTypeMap.put("email", FormEditEmailFieldCell.class);
        mViewRowTypeMap.put("emailInline", FormEditEmailInlineFieldCell.class);

        mViewRowTypeMap.put("textPickerDialog", FormTextPickerDialogFieldCell.class);

        mViewRowTypeMap.put("selectorSegmentedControlInline", FormSelectorSegmentedControlInlineFieldCell.class);
        mViewRowTypeMap.put("selectorSegmentedControl", FormSelectorSegmentedControlFieldCell.class);

        mViewRowTypeMap.put("selectorSpinner", FormSpinnerFieldCell.class);
        mViewRowTypeMap.put("selectorSpinnerInline", FormSpinnerInlineFieldCell.class);

        mViewRowTypeMap.put("selectorPickerDialog", FormPickerDialogFieldCell.class);
        mViewRowTypeMap.put("selectorPickerDialogVertical", FormPickerDialogVerticalFieldCell.class);

        mViewRowTypeMap.put("selectorPush", FormSelectorPushFieldCell.class);


        mViewRowTypeMap.put("integerSlider", FormIntegerSliderFieldCell.class);

        mViewRowTypeMap.put("external", FormExternalButtonFieldCell.class);

        mViewRowTypeMap.put("htmlText", FormEditHTMLTextViewFieldCell.class);

        // The section separator is registered as a row type, so it is built through the row path
        // with a RowDescriptor, not through the SectionDescriptor branch.
        mViewRowTypeMap.put("sectionSeperator", SeperatorSectionCell.class);

        mViewRowTypeMap.put("htmlVertical", FormDetailHtmlTextVerticalFieldCell.class);

        mViewRowTypeMap.put("image", FormImageFieldCell.class);
        mViewRowTypeMap.put("multipleImage", FormMultipleImageFieldCell.class);
        mViewRowTypeMap.put("multipleProcessedImage", FormMultipleProcessedImageFieldCell.class);
        mViewRowTypeMap.put("multipleFile", FormMultipleFileFieldCell.class);


    }

    /**
     * Returns null in three cases: the descriptor is neither a section nor a row, its row type has
     * no registered class, or reflective construction fails. Callers must handle null.
     */
    public Cell createViewForFormItemDescriptor(
            Context context, FormItemDescriptor formItemDescriptor) {

        Cell view = null;

        // Sections bypass the registry, so the section cell class cannot be swapped through the
        // map.
        if (formItemDescriptor instanceof SectionDescriptor) {

            view = new SectionCell(context, (SectionDescriptor) formItemDescriptor);

        }

        else if (formItemDescriptor instanceof RowDescriptor) {

            RowDescriptor rowDescriptor = (RowDescriptor) formItemDescriptor;

            try {
                // The lookup is exact and case-sensitive, so "Text" does not find "text". A null
                // row type misses unless something was registered under a null key.
                Class<? extends FormBaseCell> cellClass = mViewRowTypeMap.get(rowDescriptor.getRowType());
                // A missing type is logged and returned as null rather than thrown.
                if (cellClass == null) {
                    Log.e(TAG, "No cell registered for row type " + rowDescriptor.getRowType());
                    return null;
                }
                // getConstructor finds only public constructors with exactly these parameter
                // types. A cell whose constructor takes a RowDescriptor subclass would not match
                // and ends in NoSuchMethodException.
                view = cellClass
                        .getConstructor(Context.class,
                                RowDescriptor.class)
                        .newInstance(context, rowDescriptor);
            } catch (InstantiationException e) {
                // Each reflective failure is logged with its stack trace and falls through with
                // view still null. For InvocationTargetException, the cause is the exception
                // thrown inside the cell's own constructor.
                Log.e(TAG, e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, e.getMessage(), e);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, e.getMessage(), e);
            }

        }

        return view;
    }

    /**
     * Instance-level counterpart of addFormRowDescriptor, with a typed class parameter. It changes
     * only this instance's registry, which is the shared one only if the instance came from
     * getInstance.
     */
    public void setRowTypeMap(String rowDescriptorTypeString,
                              Class<? extends FormBaseCell> viewClass) {
        mViewRowTypeMap.put(rowDescriptorTypeString, viewClass);
    }

}
