/*
 * Tests the community tab of MainActivity_, the older opinion and draft fragments, and the article
 * detail screen, checking screen text against backend state read through ArticleApi.
 * ArticleEditTest reuses the static helpers. settle polls a condition while advancing the main
 * looper, find walks the view tree for a visible TextView with exactly the given text, tap and row
 * climb from that view to a clickable parent or a list row, and confirm and pick act on the latest
 * MaterialDialog. Most steps click and then settle until the expected text shows, because requests
 * and list updates finish after the click returns.
 */
package com.talraria.android.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleV2;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.fragment.sales.article.deprecated.ArticleDraftFragment_;
import com.talraria.android.fragment.sales.article.deprecated.ArticleFragment_;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.SegmentedGroupView;
import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community tab and the article screen: lists by category and mode, reading,
 * liking, favouring and commenting, and the owner's menu.
 */
// a tall screen, so that lists lay out all their rows
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTest extends AppTest {

    /** Like waitFor, but lets the main looper's clock run, so animations and delayed posts end. */
    static void settle(Callable<Boolean> condition) {
        // 15 seconds in all; each round advances the main looper's clock by 100 ms and sleeps 10
        // ms of real time, so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before the first idle, so one that already holds returns at
            // once.
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition, such as a NullPointerException while a view is
            // missing, ends the wait instead of being retried; the timeout's own AssertionError is
            // not an Exception and passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /** The shown view with exactly this text, under root. */
    public static View find(View root, String text) {
        // INVISIBLE and GONE both hide the whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text counts as a match; the search is depth-first in child order, and the
        // first match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        // Unlike the View overload, this one fails the test when nothing matches, with the text as
        // the message.
        assertNotNull(text, found);
        return found;
    }

    /** Taps the view that shows this text, or the nearest parent that takes taps. */
    static void tap(View view) {
        // Climbs while the view has no click listener, stopping at the top of the hierarchy even
        // if nothing there listens.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row that shows this text. */
    static View row(Activity activity, String text) {
        View view = find(activity, text);
        // The text must sit inside a RecyclerView; the view returned is the RecyclerView's direct
        // child, which is the whole row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the positive (1) or negative (0) button of the latest confirm dialog. */
    static void confirm(int which) {
        // Waits for a showing MaterialDialog first; any value other than 1 taps the negative
        // button.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which == 1 ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
    }

    static Activity openArticle(int id) {
        // The article is chosen by the article_id extra on a FragmentActivity that hosts
        // ArticleDetailFragment_.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", ArticleDetailFragment_.class.getName())
                .putExtra("article_id", id);
        return start(intent);
    }

    static void tapMode(Activity activity, String mode) {
        // the lists of the mode before have all arrived (a late one would fill the new mode's list)
        settle(AppTest::backgroundIdle);
        // llTitle opens the mode popup, and the mode is picked by its text in the latest popup
        // window.
        view(activity, R.id.llTitle).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), mode).performClick();
    }


    /** Types into the comment input dialog and taps send. */
    static void comment(Activity activity, String text) {
        // The input dialog is a fragment tagged InputDialog; its view must exist before the field
        // can be filled.
        settle(() -> activity.getFragmentManager().findFragmentByTag("InputDialog") != null
                && activity.getFragmentManager().findFragmentByTag("InputDialog").getView() != null);
        View input = activity.getFragmentManager().findFragmentByTag("InputDialog").getView();
        ((EditText) input.findViewById(R.id.etContent)).setText(text);
        input.findViewById(R.id.tvOK).performClick();
    }

    static String text(Activity activity, int id) {
        return AppTest.<TextView>view(activity, id).getText().toString();
    }

    /** Picks row i of the latest list dialog. */
    static void pick(int i) {
        settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        android.widget.ListView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick with a row built from the adapter runs the list's item listener for
        // position i without the row being laid out.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void browseCommunityByCategoryAndMode() throws Exception {
        signIn();
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(MainActivity_.CURRENT_TAB, 4));
        settle(() -> screen(main).contains("年末资产配置的三点建议") && screen(main).contains("如何为家庭配置保险"));
        // The category names must appear in this order, one per line, in the screen text.
        assertTrue(screen(main).contains("市场观点\n理财知识\n行业动态"));

        tapMode(main, "已发表");
        // The published mode drops the other person's article and keeps the user's own.
        settle(() -> !screen(main).contains("如何为家庭配置保险") && screen(main).contains("年末资产配置的三点建议"));

        tapMode(main, "收藏");
        settle(() -> !screen(main).contains("年末资产配置的三点建议") && screen(main).contains("如何为家庭配置保险"));

        // favoured elsewhere: tapping the community tab again refreshes the lists (Robolectric's
        // TabHost shadow keeps the tab views out of the TabWidget, so the tap is made through the
        // handler MainActivity attaches to each tab)
        new AccountApi().favoriteArticle(1);
        ((MainActivity_) main).changePage(4);
        ((MainActivity_) main).changePage(4);
        settle(() -> screen(main).contains("年末资产配置的三点建议"));

        // long-press my own article, confirm: deleted
        tapMode(main, "全部");
        // Both articles are back once the mode returns to all.
        settle(() -> screen(main).contains("如何为家庭配置保险") && screen(main).contains("年末资产配置的三点建议"));
        // the list may still be rebinding its rows from the reload: press until the prompt shows
        settle(() -> {
            // The idle lets a dialog posted by the long-press show before the check.
            row(main, "年末资产配置的三点建议").performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        confirm(1);
        waitForToast("删除成功");
        settle(() -> !screen(main).contains("年末资产配置的三点建议"));
        // another person's article offers no delete
        ShadowDialog.reset();
        // ShadowDialog.reset just above cleared the recorded dialogs, so a null latest dialog
        // afterwards means this long-press opened none.
        row(main, "如何为家庭配置保险").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** The older opinion screen: whole, sent and favourite tabs each show their own list; a draft box. */
    @Test
    public void opinionTabsShowTheirOwnLists() throws Exception {
        signIn();
        Activity opinion = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", ArticleFragment_.class.getName()));
        settle(() -> screen(opinion).contains("年末资产配置的三点建议") && screen(opinion).contains("如何为家庭配置保险"));
        SegmentedGroupView tabs = view(opinion, R.id.segmentedGroupView);
        // Index 1 keeps only the first article and index 2 only the second.
        tabs.setChecked(1);
        settle(() -> screen(opinion).contains("年末资产配置的三点建议") && !screen(opinion).contains("如何为家庭配置保险"));
        tabs.setChecked(2);
        settle(() -> !screen(opinion).contains("年末资产配置的三点建议") && screen(opinion).contains("如何为家庭配置保险"));
        // an article edited elsewhere replaces its row
        tabs.setChecked(1);
        // The first published article is renamed only locally and never saved, so the new title
        // can reach the list only through the EventBus event.
        ArticleV2 edited = new ArticleApi().listSalesArticlesV2("published", null, 10, 0).get(0);
        edited.setTitle("年末资产配置的四点建议");
        EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_LIST_REFRESH, edited));
        settle(() -> screen(opinion).contains("年末资产配置的四点建议"));

        Activity drafts = start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", ArticleDraftFragment_.class.getName()));
        // The draft screen lists only the draft, not the published article.
        settle(() -> screen(drafts).contains("信托产品入门") && !screen(drafts).contains("年末资产配置的三点建议"));
    }

    @Test
    public void readLikeFavouriteAndComment() throws Exception {
        signIn();
        Activity detail = openArticle(1);
        settle(() -> screen(detail).contains("分析得很到位，受教了"));
        assertTrue(screen(detail).contains("年末资产配置的三点建议"));
        // The like count starts at 1; each tap toggles it, and the backend's getHasLiked confirms
        // the first tap.
        assertEquals("1", text(detail, R.id.tvLike));
        view(detail, R.id.llLikeButton).performClick();
        settle(() -> "2".equals(text(detail, R.id.tvLike)));
        assertTrue(new com.cyvato.spfs.client.api.ArticleApi().getSalesArticleV2(1).getHasLiked());
        view(detail, R.id.llLikeButton).performClick();
        settle(() -> "1".equals(text(detail, R.id.tvLike)));
        view(detail, R.id.llStarButton).performClick();
        settle(() -> "1".equals(text(detail, R.id.tvStar)));
        view(detail, R.id.llStarButton).performClick();
        // After the second tap the favourite count is no longer 1, and the backend reports the
        // article as not favourited.
        settle(() -> !"1".equals(text(detail, R.id.tvStar)));
        assertFalse(new com.cyvato.spfs.client.api.ArticleApi().getSalesArticleV2(1).getHasFavorited());

        // like a comment, and undo
        View likes = row(detail, "分析得很到位，受教了").findViewById(R.id.tvLikes);
        // The count view is found once and kept, while the row is looked up again before each
        // click in case it has been rebound.
        row(detail, "分析得很到位，受教了").findViewById(R.id.llLike).performClick();
        settle(() -> "1".equals(((TextView) likes).getText().toString()));
        row(detail, "分析得很到位，受教了").findViewById(R.id.llLike).performClick();
        settle(() -> "0".equals(((TextView) likes).getText().toString()));

        // a comment must be 1-140 characters
        view(detail, R.id.flAddComment).performClick();
        // A blank comment gets the same toast as one of 141 characters.
        comment(detail, " ");
        waitForToast("内容不能超过140个字");
        comment(detail, new String(new char[141]).replace('\0', '字'));
        waitForToast("内容不能超过140个字");
        // Still 2 comments in the backend, so neither refused comment was sent.
        assertEquals(2, new com.cyvato.spfs.client.api.ArticleApi().listArticleComments(1, 20, 0).getCount().intValue());
        comment(detail, "写得很好");
        waitForToast("评论成功");
        settle(() -> screen(detail).contains("写得很好"));

        // reply to a comment
        row(detail, "分析得很到位，受教了").performClick();
        // Tapping a comment row made this input a reply, so the first listed comment then carries
        // a reply user name.
        comment(detail, "同意");
        waitForToast("评论成功");
        settle(() -> screen(detail).contains("同意"));
        assertNotNull(new com.cyvato.spfs.client.api.ArticleApi().listArticleComments(1, 20, 0).getComments().get(0).getReplyUserName());
    }

    @Test
    public void ownerSharesEditsAndDeletesOthersOnlyShare() throws Exception {
        signIn();
        Activity other = openArticle(2);
        settle(() -> screen(other).contains("如何为家庭配置保险"));
        // On another person's article the menu button goes straight to the share sheet.
        view(other, R.id.ivRightImage1).performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof android.support.design.widget.BottomSheetDialog);

        Activity mine = openArticle(1);
        settle(() -> screen(mine).contains("年末资产配置的三点建议"));
        view(mine, R.id.ivRightImage1).performClick();
        // On the user's own article the menu is a list: row 0 shares, 1 edits, 2 deletes.
        pick(0);
        settle(() -> ShadowDialog.getLatestDialog() instanceof android.support.design.widget.BottomSheetDialog);

        view(mine, R.id.ivRightImage1).performClick();
        pick(1);
        Activity edit = next();
        settle(() -> "年末资产配置的三点建议".equals(AppTest.<EditText>view(edit, R.id.etTitle).getText().toString()));
        AppTest.<EditText>view(edit, R.id.etTitle).setText("年末资产配置的四点建议");
        view(edit, R.id.tvRightText2).performClick();
        settle(edit::isFinishing);
        assertEquals("年末资产配置的四点建议", new com.cyvato.spfs.client.api.ArticleApi().getSalesArticleV2(1).getTitle());

        view(mine, R.id.ivRightImage1).performClick();
        pick(2);
        confirm(1);
        waitForToast("删除成功");
        // The detail screen finishes after deletion, and opening the same id again shows the
        // deleted-article message.
        settle(mine::isFinishing);
        Activity gone = openArticle(1);
        settle(() -> screen(gone).contains("该文章已被删除"));
    }
}
