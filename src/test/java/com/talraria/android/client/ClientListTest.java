/*
 * Shared UI helpers for the client tests, plus tests of the clients tab, its source and sort
 * screens, invitations and customer groups. list finds and lays out the first visible list so that
 * its rows exist. tapRow, waitShown and pickItem in this file, and the other files' tests, build
 * on it, while fragment and clientsTab make the intents that start each screen. Tests sign in
 * first, drive views through AppTest, and check results on screen or straight through SalesApi.
 */
package com.talraria.android.client;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AddGroupBody;
import com.cyvato.spfs.client.model.Group;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.card.CardTest;
import com.talraria.android.fragment.sales.client.ClientListFragment_;
import com.talraria.android.fragment.sales.client.GroupFragment;
import com.talraria.android.fragment.sales.client.GroupFragment_;
import com.talraria.android.manager.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clients tab and the screens its header rows open. */
public class ClientListTest extends AppTest {

    /** The first shown RecyclerView or ListView under the view, laid out so its rows exist. */
    static ViewGroup list(View root) {
        // A hidden view hides its whole subtree, so the search does not descend into it; GONE and
        // INVISIBLE both stop here.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof RecyclerView || root instanceof AbsListView) {
            // Exact 1080 × 4000 px specs give the list a fixed, tall size, so layout creates rows
            // for its items. Without this step, a list in a test window may have no children to
            // tap or read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            return (ViewGroup) root;
        }
        // Depth-first, children in index order: the first match wins, so with two visible lists
        // the earlier one in the tree is used.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewGroup found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps row `position` of the screen's list. */
    static void tapRow(Activity activity, int position) {
        // Precondition: the screen shows a list and the row is laid out. Otherwise list returns
        // null, or no child or view holder exists, and the tap fails.
        ViewGroup list = list(activity.getWindow().getDecorView());
        if (list instanceof AbsListView) {
            AbsListView rows = (AbsListView) list;
            // getChildAt counts only laid-out children, so the adapter position is shifted by the
            // first visible position. Position 3 with first visible 1 is child 2.
            rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, 0);
        } else {
            ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    /** Waits until the screen shows the text; on time-out prints what it shows. */
    static void waitShown(Activity activity, String text) {
        try {
            // Each poll lays the list out again, so rows whose data arrived after the last check
            // exist before the screen text is read.
            waitFor(() -> {
                list(activity.getWindow().getDecorView());
                return screen(activity).contains(text);
            });
        } catch (AssertionError e) {
            // Keeps the original failure as the cause and adds the whole screen text, so a
            // time-out shows what was there.
            throw new AssertionError("no " + text + " in:\n" + screen(activity), e);
        }
    }

    static Intent fragment(Class<?> type) {
        // FragmentActivity hosts the fragment whose class name travels in this extra. Callers add
        // the fragment's own extras to the returned intent.
        return new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", type.getName());
    }

    static void confirm() {
        // Waits until a MaterialDialog is the latest dialog and is showing, then presses its
        // positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Picks an item of the shown list dialog. */
    static void pickItem(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's list is laid out first, so item which has a view for the shadow to click.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        list(items);
        shadowOf(items).performItemClick(which);
    }

    static Activity clientsTab() {
        // Tab index 2 opens the main window on the clients tab.
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(MainActivity.CURRENT_TAB, 2));
    }

    @Test
    public void browseClientsOpensDetailAndShowsGuideOnce() {
        signIn();
        // Reset so that the guide overlay shows on this first open; the second open must hide it.
        UserManager.getInstance().setInstructedClient(false); // the flag outlives a test in this JVM
        Activity main = clientsTab();
        waitShown(main, "陈静");
        String shown = screen(main);
        assertTrue(shown, shown.contains("张伟") && shown.contains("刘姐") && shown.contains("更多"));
        assertEquals(View.VISIBLE, view(main, R.id.flInstruction).getVisibility());
        // Row 3 must open the detail of the client whose CLIENT_ID is 5 in the backend's data.
        tapRow(main, 3);
        Intent detail = nextIntent();
        assertEquals(ClientDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("CLIENT_ID", 0));

        Activity again = clientsTab();
        assertEquals(View.GONE, view(again, R.id.flInstruction).getVisibility());
    }

    @Test
    public void inviteClientsSharesTheInvitation() {
        signIn();
        Activity clients = start(fragment(ClientListFragment_.class));
        waitShown(clients, "陈静");
        view(clients, R.id.ivRightImage1).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tvInvited).performClick();
        CardTest.shareOnWeChat();
    }

    @Test
    public void browseBySourceAndSortByOrderTime() {
        signIn();
        Activity main = clientsTab();
        waitShown(main, "陈静");
        // Row 1 opens the by-source screen, and its row 2 opens that source's clients, which must
        // leave out the other client.
        tapRow(main, 1);
        Activity source = next();
        waitShown(source, "已购买");
        tapRow(source, 2);
        Activity purchased = next();
        waitShown(purchased, "刘姐");
        assertTrue(!screen(purchased).contains("张伟"));

        // Row 2 of the tab opens the more screen, and its row 2 sorts by order time. The check
        // compares where two names fall in the screen text.
        tapRow(main, 2);
        Activity more = next();
        waitShown(more, "按下单时间");
        tapRow(more, 2);
        Activity byOrder = next();
        waitShown(byOrder, "张伟");
        String shown = screen(byOrder);
        assertTrue(shown, shown.indexOf("刘姐") < shown.indexOf("张伟"));
    }

    @Test
    public void groupsAddRenameDeleteOpenAndRemoveMember() throws Exception {
        signIn();
        Activity groups = start(fragment(GroupFragment_.class));
        waitShown(groups, "老客户");
        // a built-in group refuses editing
        ListView list = (ListView) list(groups.getWindow().getDecorView());
        // Calls the long-press listener directly with no view. Position 1 is a built-in group,
        // which must refuse with the can-not-edit toast.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        waitForToast(groups.getString(R.string.e_msg_can_not_edit_base_group));

        view(groups, R.id.ivRightImage1).performClick();
        Activity add = next();
        AppTest.<EditText>view(add, R.id.etText).setText("新");
        // Forced enabled so that the tap reaches the name check for a one-character name, which
        // must be refused as outside two to ten characters.
        view(add, R.id.tvRightText2).setEnabled(true);
        view(add, R.id.tvRightText2).performClick();
        waitForToast(add.getString(R.string.txt_please_input_2_to_10_characters));
        // a name already taken is refused and the screen stays
        AppTest.<EditText>view(add, R.id.etText).setText("老客户");
        view(add, R.id.tvRightText2).performClick();
        waitForToast("分组名已存在");
        // Idling the main looper lets any queued finish run before the check that the screen
        // stayed open.
        ShadowLooper.idleMainLooper();
        assertFalse(add.isFinishing());
        AppTest.<EditText>view(add, R.id.etText).setText("高净值");
        view(add, R.id.tvRightText2).performClick();
        waitFor(add::isFinishing);
        // Counted through SalesApi, not on screen: the new group raises the user's groups to four.
        assertEquals(4, names().size());
        assertTrue(names().contains("高净值"));

        // rename 老客户 through its long-press menu
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // The long press above is on position 2, the group this test renames; item 0 of its menu
        // opens the edit screen.
        pickItem(0);
        Activity edit = next();
        AppTest.<EditText>view(edit, R.id.etText).setText("老朋友");
        view(edit, R.id.tvRightText2).performClick();
        waitFor(edit::isFinishing);
        assertTrue(names().contains("老朋友"));

        // open it, and remove its member 刘姐
        tapRow(groups, 2);
        Activity members = next();
        waitShown(members, "刘姐");
        ((RecyclerView) list(members.getWindow().getDecorView())).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Confirms the removal begun by the long press on the first member. The wait then polls
        // the backend until listCustomers with 2 returns none.
        confirm();
        waitFor(() -> new SalesApi().listCustomers(2, null).isEmpty());

        // delete it
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // Item 1 of the same long-press menu deletes the group once the dialog is confirmed.
        pickItem(1);
        confirm();
        waitFor(() -> !names().contains("老朋友"));

    }

    @Test
    public void pickAGroupWhenAllGroupsAreMyOwn() throws Exception {
        // Signs in as a second user, and adds a group for that user through the API before opening
        // the screen in group-select mode.
        signIn("13800000002", "123456");
        AddGroupBody body = new AddGroupBody();
        body.setGroupName("新朋友");
        new SalesApi().addGroup(body);
        Activity groups = start(fragment(GroupFragment_.class).putExtra(GroupFragment.IS_SELECT_GROUP, true));
        waitShown(groups, "新朋友");
    }

    static List<String> names() throws Exception {
        // Reads the group names from the backend on each call, so callers can poll it inside
        // waitFor.
        List<String> out = new ArrayList<>();
        for (Group g : new SalesApi().listCustomerGroups()) {
            out.add(g.getGroupName());
        }
        return out;
    }
}
