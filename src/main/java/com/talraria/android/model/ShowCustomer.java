/*
 * Adds a separately settable display name to the inherited Customer fields.
 */
package com.talraria.android.model;

import com.cyvato.spfs.client.model.Customer;

public class ShowCustomer extends Customer {

    private String ShowName;

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }
}
