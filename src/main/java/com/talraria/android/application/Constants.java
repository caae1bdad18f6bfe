package com.talraria.android.application;

import android.provider.ContactsContract;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * Columns read from ContactsContract.CommonDataKinds.Phone.CONTENT_URI when importing phone
     * contacts: 0 the display name, 1 the contact id, 2 the number. CustomerUtil reads them by
     * index, so the order must stay.
     */
    public static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };
}
