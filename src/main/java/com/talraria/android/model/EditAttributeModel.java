/*
 * Mutable holder pairing an attribute id and an option id with a chosen AttributeOption. The three
 * fields are set independently, and nothing here checks that they refer to the same option.
 */
package com.talraria.android.model;

import com.cyvato.spfs.client.model.AttributeOption;

public class EditAttributeModel {
    private int attributeId;
    private int optionId;
    private AttributeOption optionValue;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public AttributeOption getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(AttributeOption optionValue) {
        this.optionValue = optionValue;
    }
}
