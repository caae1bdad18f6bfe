/*
 * Orders SimpleProduct items in ascending product type id, using that id's own compareTo; the ids
 * must not be null.
 */
package com.talraria.android.helper;

import com.cyvato.spfs.client.model.SimpleProduct;

import java.util.Comparator;

public class ComparatorProduct implements Comparator{


    @Override
    public int compare(Object lhs, Object rhs) {
        SimpleProduct simpleLeft=(SimpleProduct)lhs;
        SimpleProduct simpleRight=(SimpleProduct)rhs;
        
        return simpleLeft.getProductTypeId().compareTo(simpleRight.getProductTypeId());
    }
}
