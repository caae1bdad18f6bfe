/*
 * Maps four custom form-cell view classes to string type names in CellViewFactory, so a form row
 * whose type matches one of these constants is drawn with the paired cell class. The constants are
 * the only link between a row's type string and its view class.
 */
package com.talraria.android.manager;

import com.talraria.android.view.cell.FormCheckCodeCell_;
import com.talraria.android.view.cell.FormMultipleEditTextFieldCell;
import com.talraria.android.view.cell.FormNextPageEditCell;
import com.talraria.android.view.cell.FormSelectEditTextFieldCell;
import com.draribex.qmbform.CellViewFactory;

public class FormManager {

    public final static String FormRowDescriptorTypeCheckCodeCell = "FormRowDescriptorTypeCheckCodeCell";
    public final static String FormRowDescriptorTypeNextPageEditCell = "FormNextPageEditCell";
    public final static String FormRowDescriptorTypeSelectEditCell = "FormSelectEditTextFieldCell";
    public final static String FormRowDescriptorTypeMultipleEditCell = "FormMultipleEditTextFieldCell";

    /**
     * Each call adds all four mappings; it has to run before a form asks the factory for any of
     * these types, or such rows have no registered view.
     */
    public static void customForm(){
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeCheckCodeCell, FormCheckCodeCell_.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeNextPageEditCell, FormNextPageEditCell.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeSelectEditCell, FormSelectEditTextFieldCell.class);
        CellViewFactory.addFormRowDescriptor(FormRowDescriptorTypeMultipleEditCell, FormMultipleEditTextFieldCell.class);
    }

}
