package com.talraria.android.model;

import java.util.ArrayList;

/**
 * A list of ids sent as the JSON array body of a request, e.g. the products to take out of the
 * store in ProductApi.removeFromStore.
 */
public class CustomerList extends ArrayList<Integer> {
}
