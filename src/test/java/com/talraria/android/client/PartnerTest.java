/*
 * Tests the partners screen: its grid of partner cards, the flip to a card's back face, and the
 * links from a card to that partner's card, shop and chat. It also covers sorting by name and the
 * invite popup with its share dialog. screenOf gathers texts from any view subtree, including
 * hidden ones, and is used where the text to check is not on the visible screen.
 */
package com.talraria.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.talraria.android.AppTest;
import com.talraria.android.application.CyvaToConfiguration;
import com.talraria.android.chat.ChatTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.fragment.sales.client.PartnerFragment_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.talraria.android.client.ClientListTest.fragment;
import static com.talraria.android.client.ClientListTest.tapRow;
import static com.talraria.android.client.ClientListTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My partners and inviting partners; from a partner card, his card, shop and chat. */
public class PartnerTest extends AppTest {

    @Test
    public void partnersFlipOpenCardAndSortByName() {
        String key = CyvaToConfiguration.ALI_IM_APP_KEY;
        // Logs IM account lyl6 in and sends a text to lyl1 before the app signs in, so the chat
        // opened later from the card has a message to tap.
        YWAPI.getIMKitInstance("lyl6", key).getLoginService().login(YWLoginParam.createLoginParam("lyl6", "im623456"), null);
        IMServer.getP2PConversation("lyl6", "lyl1", key).getMessageSender().sendMessage(YWMessageChannel.createTextMessage("你好", false), 120, null);
        signIn();
        Activity partners = start(fragment(PartnerFragment_.class));
        waitShown(partners, "赵强");
        tapRow(partners, 1);
        // Advances the main looper two seconds, so delayed work started by the tap runs before the
        // grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GridView grid = view(partners, R.id.gvPartners);
        // Child 1 of the grid is the card whose row was tapped.
        View card = grid.getChildAt(1);
        // the flip itself is an animation Robolectric does not draw; the back face's texts are set
        String back = screenOf(card.findViewById(R.id.rlPartnerBack));
        assertTrue(back, back.contains("2026-"));
        // 赵强's card (no edit), shop (no manage) and chat; an avatar tap of a non-client opens the card
        card.findViewById(R.id.llViewCard).performClick();
        Activity theirCard = next();
        waitFor(() -> screen(theirCard).contains("专注保险规划"));
        assertTrue(screen(theirCard).contains("TA的名片") && !screen(theirCard).contains("管理我的名片"));
        card.findViewById(R.id.llViewStore).performClick();
        Activity shop = next();
        waitFor(() -> screen(shop).contains("专注保险规划"));
        assertTrue(screen(shop).contains("TA的店铺") && !screen(shop).contains("管理产品"));
        card.findViewById(R.id.llSendMessage).performClick();
        // The chat shows the sender's name followed by a colon. Tapping it must open
        // MyCardActivity with user id 6, because that sender is not a client.
        ChatTest.shown(next(), "赵强：").performClick();
        Intent avatar = nextIntent();
        assertEquals(MyCardActivity_.class.getName(), avatar.getComponent().getClassName());
        assertEquals(6, avatar.getIntExtra("MyCardActivity.USER_ID", 0));

        // Sort opens a chooser. Its tvName starts a screen sorted by name, checked by the order of
        // two names in its text.
        view(partners, R.id.llSort).performClick();
        Activity sort = next();
        view(sort, R.id.tvName).performClick();
        Activity byName = next();
        waitShown(byName, "赵强");
        String shown = screen(byName);
        assertTrue(shown, shown.indexOf("李华") < shown.indexOf("赵强"));
    }

    @Test
    public void invitePartnersSharesTheInvitation() {
        signIn();
        Activity partners = start(fragment(PartnerFragment_.class));
        waitShown(partners, "赵强");
        view(partners, R.id.ivRightImage1).performClick();
        // The popup appears only after the tap, so the test waits for it before reading its
        // content.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tvInvite).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screenOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("邀请理财师"));
        ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat).performClick();
        waitForToast("分享成功");
    }

    static String screenOf(View root) {
        StringBuilder out = new StringBuilder();
        // Every TextView, including buttons and edit fields, adds its text and a newline. No
        // visibility check is made, unlike in ClientListTest.list.
        if (root instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) root).getText()).append('\n');
        }
        // Children are visited depth-first in index order, so texts appear in tree order.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.append(screenOf(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
