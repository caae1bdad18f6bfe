/*
 * Drives the add-client screen through its validation toasts, then saves a client with a memo
 * photo and a group made inline. It checks the saved customer and memo through SalesApi before
 * filling in the profile screen that opens next. The static helpers field, client, hasClient and
 * submit are shared with ClientDetailTest, which calls field to reach the survey note. In turn,
 * this test borrows addPhoto and back from ClientDetailTest, and fragment and waitShown from
 * ClientListTest.
 */
package com.talraria.android.client;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.Memo;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.fragment.sales.client.ClientAddFragment_;
import com.talraria.android.view.common.EditViewWithTitle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.talraria.android.client.ClientListTest.fragment;
import static com.talraria.android.client.ClientListTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Add a client (with a group made inline), then fill in the client's profile details. */
public class ClientAddTest extends AppTest {

    /** The shown input field titled `title`. */
    static EditViewWithTitle field(View root, String title) {
        // Depth-first search in child order that returns the first match. contentEquals lets the
        // String title be compared with the CharSequence the title view holds.
        if (root instanceof EditViewWithTitle && title.contentEquals(((EditViewWithTitle) root).getTitleView().getText())) {
            return (EditViewWithTitle) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditViewWithTitle found = field(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the subtree carries that title, so callers must already know that
        // the field is shown.
        return null;
    }

    /**
     * Linear search over every customer listCustomers(0, "all") returns; the first exact name
     * match wins. name must not be null, since equals is called on it.
     */
    static Customer client(String name) throws Exception {
        for (Customer c : new SalesApi().listCustomers(0, "all")) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    static boolean hasClient(String name) throws Exception {
        return client(name) != null;
    }

    /**
     * Taps the title bar's right action and blocks until the given toast text appears, so each
     * check sees the toast it caused.
     */
    static void submit(Activity screen, String toast) {
        view(screen, R.id.tvRightText2).performClick();
        waitForToast(toast);
    }

    @Test
    public void addClientThenFillInProfile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        Activity add = start(fragment(ClientAddFragment_.class));
        EditViewWithTitle name = view(add, R.id.ewClientName);
        EditViewWithTitle mobile = view(add, R.id.ewMobile);
        // The checks run one at a time: empty name, then missing mobile, then the name rule for
        // "Tom", then the invalid number. Each refill targets only the rule that comes next.
        submit(add, add.getString(R.string.e_msg_name_not_be_null));
        name.getEditView().setText("王小二");
        submit(add, add.getString(R.string.e_msg_mobile_not_be_null));
        name.getEditView().setText("Tom");
        mobile.getEditView().setText("13912345678");
        submit(add, "姓名为2-10个字");
        name.getEditView().setText("王小二");
        mobile.getEditView().setText("14712345678");
        submit(add, add.getString(R.string.e_msg_phone_number_invalid));
        // None of the refused submits may have created the client.
        assertFalse(hasClient("王小二"));
        mobile.getEditView().setText("13912345678");

        // a memo with a photo
        view(add, R.id.rlRemark).performClick();
        // The memo screen is started by hand from the queued intent, and its result is handed back
        // later through back.
        Intent started = nextIntent();
        Activity memo = start(started);
        AppTest.<EditText>view(memo, R.id.etMemo).setText("首次见面");
        ClientDetailTest.addPhoto(memo, 0);
        view(memo, R.id.tvRightText2).performClick();
        ClientDetailTest.back(add, started, memo);
        // After the memo returns, the add screen's grid holds one cell for the single photo.
        assertEquals(1, AppTest.<GridView>view(add, R.id.gvContracts).getAdapter().getCount());

        // a new group made inline from the group picker's title
        view(add, R.id.llGroup).performClick();
        // Tapping the group picker's title opens a second dialog, the name input, which is now the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText groupName = input.findViewById(R.id.etText);
        // A one-character name is refused with the 2-to-10 toast, and the same input dialog stays
        // in use.
        groupName.setText("新");
        input.findViewById(R.id.btnSubmit).performClick();
        waitForToast(add.getString(R.string.txt_please_input_2_to_10_characters));
        groupName.setText("高端客户");
        input.findViewById(R.id.btnSubmit).performClick();
        waitForToast(add.getString(R.string.e_msg_save_successfully));
        view(add, R.id.tvRightText2).performClick();

        // Saving opens the profile screen. By then the customer, group and memo must already exist
        // on the backend.
        Activity profile = next();
        assertEquals("高端客户", client("王小二").getGroupName());
        // Fetches up to 20 memos of the customer type for this user from offset 0 and takes the
        // first one.
        Memo saved = new SalesApi().listMemos("customer", client("王小二").getUserId(), 20, 0).get(0);
        assertEquals("首次见面", saved.getContent());
        assertEquals(1, saved.getMaterials().size());
        waitShown(profile, "邮箱");
        EditViewWithTitle email = field(profile.getWindow().getDecorView(), "邮箱");
        email.getEditView().setText("wxe");
        submit(profile, "邮箱格式不正确");
        email.getEditView().setText("wxe@example.cn");
        view(profile, R.id.tvRightText2).performClick();
        // A valid email lets the profile save go through, which finishes the screen.
        waitFor(profile::isFinishing);
    }
}
