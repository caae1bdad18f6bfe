/*
 * Drives the contact-import fragment under Robolectric against a fake contacts provider whose rows
 * come from the static PHONES list. Before each test, contacts() grants the read permission,
 * registers Phones under the contacts authority and empties PHONES. Each test then fills PHONES
 * before starting the screen, because the provider reads the list at query time. The helpers add
 * and touch act on the shown list and its letter index, and the tests check importing a contact,
 * the letter index, keyword search, partner mode and the empty-book message.
 */
package com.talraria.android.client;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.fragment.sales.client.ClientImportedFragment_;
import com.talraria.android.model.Contact;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.talraria.android.client.ClientListTest.fragment;
import static com.talraria.android.client.ClientListTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Import clients from the phone's contacts. */
public class ClientImportTest extends AppTest {

    /**
     * Shared by the provider and the tests. It is static, so it outlives a test and contacts()
     * must clear it. Each row must hold as many values as the query asks columns, in the same
     * order.
     */
    static final List<String[]> PHONES = new ArrayList<>();

    /** The phone's contacts, as the contacts provider gives them: name, contact id, number. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores uri, selection and order: every query gets all PHONES rows under the
            // requested column names. MatrixCursor.addRow throws IllegalArgumentException when a
            // row's length differs from the projection's.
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
        // Registered under the real contacts authority, so the screen's resolver queries reach
        // Phones and not a system provider.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        // Clearing here, before any test body, keeps rows from an earlier test out of this one.
        PHONES.clear();
    }

    /** Taps Add on the contact's row. */
    static void add(Activity screen, String name) {
        // getView is called with no recycled view, so each row is built fresh from the adapter and
        // its name can be read whether or not it is on screen.
        ListView list = view(screen, R.id.lvContract);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvContactName)).getText())) {
                row.findViewById(R.id.btnAdd).performClick();
                return;
            }
        }
        // Reached only when no row's name matches exactly, so a missing contact fails the test
        // with its name.
        throw new AssertionError("no contact " + name);
    }

    /** Touches the letter index at its letter number `letter` (A = 0). */
    static void touch(View letters, int letter, int action) {
        // The index is treated as 27 equal bands, and the touch lands mid-band at x = 5. For
        // letter 2 and a height of 540 px, y = 540 × 2.5 / 27 = 50.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, letters.getHeight() * (letter + 0.5f) / 27, 0));
    }

    @Test
    public void importAContactAsClient() throws Exception {
        PHONES.add(new String[]{"周杰", "9", "+86 139 0000 0009"});
        PHONES.add(new String[]{"张伟", "3", "13900000001"});
        // Ids and numbers come from the list's size before each add. The first name gets id 22 and
        // number 18600000002, and the last gets id 28 and number 18600000008. So exactly these
        // seven numbers contain 1860000000, and the book holds nine contacts.
        for (String name : new String[]{"安然", "白露", "陈明", "杜鹃", "范冰", "高山", "韩梅"}) {
            PHONES.add(new String[]{name, "2" + PHONES.size(), "1860000000" + PHONES.size()});
        }
        signIn();
        // a search typed while the clients' numbers are still on their way waits for the list
        Activity early;
        // Holding backend's monitor keeps any backend code that synchronizes on it from running
        // until the keyword is typed.
        synchronized (backend) {
            early = start(fragment(ClientImportedFragment_.class));
            view(early, R.id.ivRightImage1).performClick();
            AppTest.<EditText>view(early, R.id.edSearchKeyword).setText("周");
        }
        waitShown(early, "周杰");
        // A second screen, started once the monitor is released, checks the plain import path.
        Activity contacts = start(fragment(ClientImportedFragment_.class));
        waitShown(contacts, "周杰");
        add(contacts, "周杰");
        waitForToast(contacts.getString(R.string.e_msg_add_successfully));
        assertTrue(ClientAddTest.hasClient("周杰"));

        // the letter index shows the touched letter and scrolls the list to its first contact
        ListView list = view(contacts, R.id.lvContract);
        View letters = view(contacts, R.id.llvRightLetter);
        touch(letters, 2, MotionEvent.ACTION_DOWN);
        assertEquals("C", AppTest.<TextView>view(contacts, R.id.tvLetterShow).getText().toString());
        touch(letters, 2, MotionEvent.ACTION_UP);
        // Position 2 must be the first contact under C in the list's order. The last-visible check
        // ensures rows below it are laid out too.
        waitFor(() -> list.getFirstVisiblePosition() == 2 && list.getLastVisiblePosition() > 2);
        assertEquals("陈明", ((Contact) list.getItemAtPosition(2)).getName());
        // the search box keeps the contacts whose name or number has the keyword; after it, H jumps to 韩梅
        view(contacts, R.id.ivRightImage1).performClick();
        EditText search = view(contacts, R.id.edSearchKeyword);
        search.setText("1860000000");
        // Matches on number: the seven generated numbers share the prefix, and the two first
        // entries do not.
        assertEquals(7, list.getAdapter().getCount());
        search.setText("周");
        assertEquals(1, list.getAdapter().getCount());
        view(contacts, R.id.btnCancel).performClick();
        // Cancel must restore the full list of nine before the index is used again.
        waitFor(() -> list.getAdapter().getCount() == 9);
        touch(letters, 7, MotionEvent.ACTION_DOWN);
        // H is band 7, and position 6 is where its first contact is expected.
        waitFor(() -> list.getFirstVisiblePosition() == 6);
    }

    @Test
    public void partnerModeIsNotOpenAndEmptyBookIsTold() {
        // Partner mode comes from the string extra on the intent below. In that mode, add must
        // answer with a not-open toast instead of importing.
        PHONES.add(new String[]{"周杰", "9", "13900000009"});
        signIn();
        Activity partners = start(fragment(ClientImportedFragment_.class).putExtra("ClientImportedFragment.IS_PARTNER", true));
        waitShown(partners, "周杰");
        add(partners, "周杰");
        waitForToast("该功能暂未开放");

        // With PHONES empty, the next screen's query returns no rows, which must give the
        // empty-book toast.
        PHONES.clear();
        start(fragment(ClientImportedFragment_.class).putExtra("ClientImportedFragment.IS_PARTNER", true));
        waitForToast("通讯录为空，或理亿理未获取通讯录读取权限");
    }
}
