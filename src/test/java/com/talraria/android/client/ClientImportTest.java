package com.talraria.android.client;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.fragment.sales.client.ClientImportedFragment_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.talraria.android.client.ClientListTest.fragment;
import static com.talraria.android.client.ClientListTest.waitShown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33 and 46 (import mode): import clients from the phone's contacts. */
public class ClientImportTest extends AppTest {

    static final List<String[]> PHONES = new ArrayList<>();

    /** The phone's contacts, as the contacts provider gives them: name, contact id, number. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : PHONES) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        PHONES.clear();
    }

    /** Taps Add on the contact's row. */
    static void add(Activity screen, String name) {
        ListView list = view(screen, R.id.lvContract);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvContactName)).getText())) {
                row.findViewById(R.id.btnAdd).performClick();
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void importAContactAsClient() throws Exception {
        PHONES.add(new String[]{"周杰", "9", "+86 139 0000 0009"});
        PHONES.add(new String[]{"张伟", "3", "13900000001"});
        signIn();
        Activity contacts = start(fragment(ClientImportedFragment_.class));
        waitShown(contacts, "周杰");
        add(contacts, "周杰");
        waitForToast(contacts.getString(R.string.e_msg_add_successfully));
        assertTrue(ClientAddTest.hasClient("周杰"));
    }

    @Test
    public void partnerModeIsNotOpenAndEmptyBookIsTold() {
        PHONES.add(new String[]{"周杰", "9", "13900000009"});
        signIn();
        Activity partners = start(fragment(ClientImportedFragment_.class).putExtra("ClientImportedFragment.IS_PARTNER", true));
        waitShown(partners, "周杰");
        add(partners, "周杰");
        waitForToast("该功能暂未开放");

        PHONES.clear();
        start(fragment(ClientImportedFragment_.class).putExtra("ClientImportedFragment.IS_PARTNER", true));
        waitForToast("通讯录为空，或理亿理未获取通讯录读取权限");
    }
}
