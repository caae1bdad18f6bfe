/*
 * Robolectric tests of chat built on the mobileim SDK. A client account's kit sends messages in
 * through IMServer, using clientSends and custom. The signed-in user then opens chats, menus and
 * tribe screens, and the tests check screens, intents, toasts, the account API and the IM-side
 * state. Each test signs in and builds MainActivity_ before opening chats. Popups and dialogs are
 * read from Robolectric's latest-popup and latest-dialog records, so popup and confirm must follow
 * the tap that opens them. find walks the view tree by text or class and shown waits for it.
 * memberCount reads tribe 1001's member count, which the tribe tests compare before and after each
 * change.
 */
package com.talraria.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.UserBlack;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.application.CyvaToConfiguration;
import com.talraria.android.fragment.sales.account.EditTribeNoticeFragment_;
import com.talraria.android.fragment.sales.account.ProfileSettingFragment_;
import com.talraria.android.fragment.sales.client.PartnerFragment_;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.base.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the conversation list, 1:1 and tribe chats with the app's customisations, the blacklist. */
public class ChatTest extends AppTest {

    static String key() {
        // The same key goes to every YWAPI and IMServer lookup in these tests.
        return CyvaToConfiguration.ALI_IM_APP_KEY;
    }

    /** The client 张伟 (IM lyl3) sends a message to 王明 (lyl1). */
    static void clientSends(YWMessage message) {
        // The client logs in on its own kit before sending, and the message goes into the
        // conversation keyed from the client's id to the user's id.
        YWIMKit kit = YWAPI.getIMKitInstance("lyl3", key());
        kit.getLoginService().login(YWLoginParam.createLoginParam("lyl3", "im323456"), null);
        IMServer.getP2PConversation("lyl3", "lyl1", key()).getMessageSender().sendMessage(message, 120, null);
    }

    static YWMessage custom(String type, int id) {
        YWCustomMessageBody body = new YWCustomMessageBody();
        // Builds a body such as {"type":"order","id":1} and uses the type as its summary. The
        // tests later find each message in the chat by that type string.
        body.setContent("{\"type\":\"" + type + "\",\"id\":" + id + "}");
        body.setSummary(type);
        return YWMessageChannel.createCustomMessage(body);
    }

    /** The shown view (a TextView with this text, or of this class). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Object what) {
        // Visibility is checked only on the candidate itself, so the search still descends into a
        // hidden parent. Text must equal the whole TextView text, and a Class matches any instance
        // of it.
        if (root.getVisibility() == View.VISIBLE && (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match found wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View shown(Activity activity, Object what) {
        // The search starts at the decor view so the toolbar and the content are both covered. It
        // runs once inside the wait and once more to return the view.
        waitFor(() -> find(activity.getWindow().getDecorView(), what) != null);
        return find(activity.getWindow().getDecorView(), what);
    }

    static View popup(int id) {
        // The wait ends as soon as any popup has been recorded, and the view is then looked up by
        // id in the latest one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static Activity fragment(Class<?> fragment) {
        return start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", fragment.getName()));
    }

    static void confirm() {
        // Only a showing MaterialDialog counts, and its positive button is then pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String text(int id) {
        // Expected toasts are read from the app's own resources so they match whatever the app
        // shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A client's message shows in the list reached from the home tab, titled 消息 with a back arrow. */
    @Test
    public void conversationListFromTheHomeTab() {
        // The message is sent before sign-in, so the unread badge must count it once the main
        // screen loads.
        clientSends(YWMessageChannel.createTextMessage("你好，想了解产品", false));
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> "1".equals(AppTest.<TextView>view(main, R.id.tvUnreadCount).getText().toString()));
        view(main, R.id.rlMessage).performClick();
        Activity list = next();
        String shown = screen(list);
        assertTrue(shown, shown.contains("消息") && shown.contains("张伟") && shown.contains("你好，想了解产品"));
        // The left toolbar image closes the list.
        view(list, R.id.ivLeftImage1).performClick();
        assertTrue(list.isFinishing());
    }

    /** Chat from the client detail; the menu blacklists (API and IM) and dials; an avatar opens the client; system chats have no reply bar. */
    @Test
    public void chatWithAClientFromTheClientDetail() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        // Client 5's send button only gets the not-registered toast, while client 3's opens the
        // chat.
        Activity unregistered = start(new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity_.class).putExtra("CLIENT_ID", 5));
        waitFor(() -> screen(unregistered).contains("陈静"));
        view(unregistered, R.id.btnSendMessage).performClick();
        waitForToast(text(R.string.e_msg_customer_is_not_register));

        clientSends(YWMessageChannel.createTextMessage("在吗", false));
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity_.class).putExtra("CLIENT_ID", 3));
        waitFor(() -> screen(detail).contains("张伟"));
        view(detail, R.id.btnSendMessage).performClick();
        Activity chat = next();
        Toolbar toolbar = (Toolbar) shown(chat, Toolbar.class);
        assertTrue(screen(chat).contains("张伟"));

        // The toolbar's right image opens a popup menu. Its blacklist entry must update both the
        // IM contact service and the account API, where user id 3 is listed.
        toolbar.getIvRightImage1().performClick();
        popup(R.id.llAddBlack).performClick();
        waitForToast(text(R.string.e_msg_added_to_black_contact));
        assertTrue(AliHelper.getIMKit().getContactService().isBlackContact("lyl3", key()));
        assertEquals(Integer.valueOf(3), new AccountApi().listBlackList().get(0).getUserId());

        toolbar.getIvRightImage1().performClick();
        // Reopened, the same menu entry now reads as removal from the blacklist.
        assertEquals("移出黑名单", ((TextView) popup(R.id.tvInvited)).getText().toString());
        popup(R.id.llCall).performClick();
        final Intent[] dial = new Intent[1];
        // The intent is captured inside the condition, because getNextStartedActivity takes it off
        // Robolectric's queue.
        waitFor(() -> (dial[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("tel:13900000001", dial[0].getDataString());

        // The sender label in the chat opens the client's detail screen.
        shown(chat, "张伟：").performClick();
        assertEquals(ClientDetailActivity_.class.getName(), nextIntent().getComponent().getClassName());

        // a system account's chat (its id holds "system") has no reply bar
        assertEquals(View.VISIBLE, view(chat, R.id.reply_bar_layout).getVisibility());
        // A chat opened for the id "system" comes up without the reply bar that the client chat
        // shows.
        Activity system = start(AliHelper.getIMKit().getChattingActivityIntent("system"));
        assertEquals(View.GONE, view(system, R.id.reply_bar_layout).getVisibility());
    }

    /** 选择产品, pick a product, confirm: the product link is a message of the chat. */
    @Test
    public void sendAProductLink() {
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        Activity chat = start(AliHelper.getIMKit().getChattingActivityIntent("lyl3"));
        shown(chat, "选择产品").performClick();
        Activity select = next();
        RecyclerView list = view(select, R.id.recyclerView);
        // Waits for product rows, taps the first and confirms the dialog that follows.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        confirm();
        // Read from the user-to-client side, exactly one message means the product link is the
        // only message sent.
        YWConversation conversation = IMServer.getP2PConversation("lyl1", "lyl3", key());
        waitFor(() -> IMServer.getMessages(conversation).size() == 1);
        assertTrue(IMServer.getMessages(conversation).get(0).getContent().contains("\"type\":\"product\""));
    }

    /** Order, bill, customer, card, withdraw, comment and product messages open their screens. */
    @Test
    public void linkedMessagesOpenTheirScreens() {
        // Each row holds the message type, the activity or fragment class it must open, and the
        // int extra that must carry the id 1.
        String[][] cases = {{"order", "OrderDetailFragment_", "ORDER_ID"},
                {"bill", "DeclarationOrderFragment_", "DeclarationOrderFragment.ORDER_ID"},
                {"customer", "ClientDetailActivity_", "CLIENT_ID"},
                {"biz_card", "MyCardActivity_", "MyCardActivity.USER_ID"},
                {"withdraw", "WithdrawDetailActivity_", "WithdrawDetailActivity.WITHDRAW_ID"},
                {"comment", "ArticleDetailFragment_", "article_id"},
                {"product", "SalesProductDetailActivity_", "SalesProductDetailActivity.product_id"}};
        for (String[] c : cases) {
            // All seven messages are sent before sign-in, so they are already in the chat when it
            // opens.
            clientSends(custom(c[0], 1));
        }
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        Activity chat = start(AliHelper.getIMKit().getChattingActivityIntent("lyl3"));
        for (String[] c : cases) {
            shown(chat, c[0]).performClick();
            Intent intent = nextIntent();
            // Fragment screens go through FragmentActivity and are named by the extra, while
            // activity screens are named by the intent's component.
            String name = intent.hasExtra("FragmentActivity.FRAGMENT_NAME")
                    ? intent.getStringExtra("FragmentActivity.FRAGMENT_NAME") : intent.getComponent().getClassName();
            assertTrue(name, name.endsWith("." + c[1]));
            assertEquals(c[0], 1, intent.getIntExtra(c[2], 0));
            // Only the bill case starts its target, to show that it loads order 1 from the id
            // alone.
            if (c[0].equals("bill")) {
                // the declaration of order 1, opened with its id alone
                Activity bill = start(intent);
                waitFor(() -> screen(bill).contains("已打款"));
                assertTrue(screen(bill).contains("张伟"));
            }
        }
    }

    /** The team tribe from the partners screen, its info screen, and the manager's notice edit (1–140). */
    @Test
    public void partnerTribeAndItsNotice() {
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        Activity partners = fragment(PartnerFragment_.class);
        AppTest.<Toolbar>view(partners, R.id.toolbar).getIvRightImage1().performClick();
        // The partners menu must offer its three entries in this order.
        assertEquals("邀请合伙人 群聊 导入通讯录", ((TextView) popup(R.id.tvInvite)).getText() + " "
                + ((TextView) popup(R.id.tvTribe)).getText() + " " + ((TextView) popup(R.id.tvImportContract)).getText());
        popup(R.id.tvTribe).performClick();
        Activity chat = next();
        ((Toolbar) shown(chat, Toolbar.class)).getIvRightImage1().performClick();
        Activity info = next();
        shown(info, "欢迎加入团队");

        // The notice editor is started directly with tribe 1001 and the current notice as extras.
        Activity edit = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", EditTribeNoticeFragment_.class.getName())
                .putExtra("tribeId", 1001L).putExtra("content", "欢迎加入团队"));
        TextView notice = view(edit, R.id.editText);
        // Two spaces get the too-short toast.
        notice.setText("  ");
        AppTest.<Toolbar>view(edit, R.id.toolbar).findViewById(R.id.tvRightText2).performClick();
        waitForToast(text(R.string.e_msg_txt_length_than_1));
        // new char[141] holds 141 NUL characters, and replacing each gives a 141-character notice,
        // one past the 140 limit.
        notice.setText(new String(new char[141]).replace('\0', '会'));
        AppTest.<Toolbar>view(edit, R.id.toolbar).findViewById(R.id.tvRightText2).performClick();
        waitForToast(text(R.string.e_msg_txt_max_length));
        notice.setText("本周五下午开会");
        AppTest.<Toolbar>view(edit, R.id.toolbar).findViewById(R.id.tvRightText2).performClick();
        waitForToast("修改成功");
        // The saved notice is read back from the IM tribe itself.
        assertEquals("本周五下午开会", ((YWTribeConversationBody) IMServer.getTribeConversation("lyl1", 1001)
                .getConversationBody()).getTribe().getTribeNotice());
    }

    /** Without a team group (赵强), the partners menu's 群聊 says so. */
    @Test
    public void teamChatWithoutAGroup() {
        // This second account has no team tribe, so the menu's tribe entry only toasts.
        signIn("13800000002", "123456");
        Robolectric.buildActivity(MainActivity_.class).setup();
        Activity partners = fragment(PartnerFragment_.class);
        AppTest.<Toolbar>view(partners, R.id.toolbar).getIvRightImage1().performClick();
        popup(R.id.tvTribe).performClick();
        waitForToast("暂未创建群");
    }

    /** The blacklist from the settings screen; a long press removes the person (API and IM). */
    @Test
    public void removeFromMyBlacklist() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        // The blacklist is set up on both sides before settings open, the same state that adding
        // from the chat menu produces.
        new AccountApi().addToBlackList(3);
        AliHelper.getIMKit().getContactService().addBlackContact("lyl3", key(), null);
        Activity settings = fragment(ProfileSettingFragment_.class);
        view(settings, R.id.rlBlackList).performClick();
        Activity black = next();
        ListView list = view(black, R.id.lvBlackContacts);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(Integer.valueOf(3), ((UserBlack) list.getAdapter().getItem(0)).getUserId());
        // The long-click listener is called directly with position 0, standing in for a long press
        // on the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        waitForToast(text(R.string.e_msg_removed_from_black_contact));
        assertTrue(new AccountApi().listBlackList().isEmpty());
        // Removal must clear both the API list and the IM contact.
        assertFalse(AliHelper.getIMKit().getContactService().isBlackContact("lyl3", key()));
    }

    /** The tribe's manager removes a partner, then invites him back, from the tribe info screen. */
    @Test
    public void tribeManagerRemovesAndInvitesAPartner() {
        signIn();
        Robolectric.buildActivity(MainActivity_.class).setup();
        // Signed in as tribe 1001's manager, the right toolbar image opens the tribe info screen.
        Activity chat = start(AliHelper.getIMKit().getTribeChattingActivityIntent(1001));
        ((Toolbar) shown(chat, Toolbar.class)).getIvRightImage1().performClick();
        Activity info = next();
        RecyclerView members = (RecyclerView) shown(info, RecyclerView.class);
        // the header, the members, then the add and remove tiles
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() > 3);
        // The remove tile is last, at tiles − 1. After one member leaves, the add tile sits at
        // tiles − 3: with 6 items, remove is at 5, and after removal the add tile is at 3.
        int tiles = members.getAdapter().getItemCount();
        // The IM member count before the change is the base for the counts expected after removal
        // and after re-adding.
        int before = memberCount();
        pickAndConfirm(members, tiles - 1, text(R.string.msg_select_remove_friend), "赵强", before - 1);
        waitFor(() -> members.getAdapter().getItemCount() == tiles - 1);
        pickAndConfirm(members, tiles - 3, text(R.string.msg_select_add_friend), "赵强", before);
    }

    static int memberCount() {
        return ((YWTribeConversationBody) IMServer.getTribeConversation("lyl1", 1001).getConversationBody()).getTribe().getMemberCount();
    }

    /** Taps the tile at that position of the tribe info, then OK with nothing ticked, then ticks the person and OK: the tribe then has that many members. */
    @SuppressWarnings("unchecked")
    static void pickAndConfirm(RecyclerView tribe, int tile, String nothingTicked, String name, int members) {
        // the tile as the list binds it (it may lie below the small test screen)
        RecyclerView.Adapter adapter = tribe.getAdapter();
        // A fresh holder is bound for that position instead of taking a laid-out child, so a tile
        // outside the laid-out rows can still be clicked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tribe, adapter.getItemViewType(tile));
        adapter.bindViewHolder(holder, tile);
        holder.itemView.findViewById(R.id.civAvatar).performClick();
        Activity pick = next();
        RecyclerView list = view(pick, R.id.recyclerView);
        View ok = AppTest.<Toolbar>view(pick, R.id.toolbar).findViewById(R.id.tvRightText2);
        // Pressing OK with nothing ticked must give the hint toast passed in while the picker
        // stays open.
        ok.performClick();
        waitForToast(nothingTicked);
        shown(pick, name);
        // The climb goes up from the name's text to the row root, which is what gets tapped. The
        // name must sit inside an llRoot view, or the climb runs off the tree.
        View row = find(list, name);
        while (row.getId() != R.id.llRoot) {
            row = (View) row.getParent();
        }
        row.performClick();
        ok.performClick();
        // The IM member count must reach the expected value, and the picker must then have
        // finished.
        waitFor(() -> memberCount() == members);
        assertTrue(pick.isFinishing());
    }

    /** A member who is not the manager leaves the tribe from its info screen; the chat closes. */
    @Test
    public void aPartnerLeavesTheTribe() {
        signIn("13800000002", "123456");
        Robolectric.buildActivity(MainActivity_.class).setup();
        // Read before the chat opens, as the base for the count after leaving.
        int before = memberCount();
        Activity chat = start(AliHelper.getIMKit().getTribeChattingActivityIntent(1001));
        ((Toolbar) shown(chat, Toolbar.class)).getIvRightImage1().performClick();
        // The info intent is kept so that its result can be handed back to the chat later.
        Intent infoIntent = nextIntent();
        Activity info = start(infoIntent);
        // rl_button leaves the tribe once its confirmation is accepted, and the info screen then
        // finishes.
        view(info, R.id.rl_button).performClick();
        confirm();
        waitFor(info::isFinishing);
        assertEquals(before - 1, memberCount());
        // receiveResult hands the chat the info screen's RESULT_OK as if that screen had returned,
        // and the chat then finishes.
        shadowOf(chat).receiveResult(infoIntent, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
    }
}
