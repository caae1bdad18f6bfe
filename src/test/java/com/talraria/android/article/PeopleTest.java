/*
 * Robolectric tests of the screens about the people around the signed-in user's articles: an
 * author's home page, who liked my posts, and my view and visitor statistics. Each test signs in,
 * opens a screen, then checks the text shown, the intents fired and, for likes and favourites, the
 * server state read back through ArticleApi. Screens are started through FragmentActivity with the
 * fragment's class name as an extra. fragmentOf reads that same extra back, so navigation is
 * checked by fragment name and not by activity. Helpers from CommunityTest find views by text,
 * find a row by its text and wait on a condition.
 */
package com.talraria.android.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvato.spfs.client.api.ArticleApi;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.sales.account.LikesFragment_;
import com.talraria.android.fragment.sales.account.ViewsFragment_;
import com.talraria.android.fragment.sales.article.ArticleDetailFragment_;
import com.talraria.android.fragment.sales.article.PersonalHomePageFragment_;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.talraria.android.article.CommunityTest.find;
import static com.talraria.android.article.CommunityTest.openArticle;
import static com.talraria.android.article.CommunityTest.row;
import static com.talraria.android.article.CommunityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * People around my articles: a person's home page, who liked my articles or
 * comments, my view statistics and my visitors.
 */
// a tall screen, so that lists lay out all their rows
@Config(qualifiers = "w360dp-h1600dp")
public class PeopleTest extends AppTest {

    /**
     * Returns null when the intent names an activity directly, so a comparison against a fragment
     * class name then fails.
     */
    static String fragmentOf(Intent intent) {
        return intent.getStringExtra("FragmentActivity.FRAGMENT_NAME");
    }

    /** Opens a screen as the home tab's shortcuts do (SalesHomeFragment.rlViews, rlLikes). */
    static Activity open(Class<?> fragment) {
        // Uses the same extra key that fragmentOf reads, so a screen opened here and one reached
        // by a tap carry the fragment name the same way.
        return start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", fragment.getName()));
    }

    /** The content of the shown popup that offers this text. */
    static android.view.View popup(String text) {
        // Both isShowing and the text check are needed, because the latest recorded popup can be
        // one from an earlier step that was already dismissed.
        settle(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing() && find(shown.getContentView(), text) != null;
        });
        // The popup is read again after the wait, and the condition above guarantees it is
        // non-null here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void authorsHomePageFromArticle() throws Exception {
        signIn();
        // Article 2's avatar leads to its author's home page, whose feed must list both a
        // published article and a like of article 1.
        Activity article = openArticle(2);
        settle(() -> screen(article).contains("如何为家庭配置保险"));
        view(article, R.id.civAvatar).performClick();
        // The click only records an intent, so start(intent) is what actually creates the home
        // page.
        Intent intent = nextIntent();
        assertEquals(PersonalHomePageFragment_.class.getName(), fragmentOf(intent));
        Activity home = start(intent);
        settle(() -> screen(home).contains("发表评论：分析得很到位，受教了"));
        String shown = screen(home);
        assertTrue(shown, shown.contains("赵强") && shown.contains("发表观点\n如何为家庭配置保险")
                && shown.contains("赞了这个观点\n年末资产配置的三点建议"));
        // like, unlike and favourite from the feed: the server records it, the row shows it
        View row = row(home, "赞了这个观点");
        // The row is found by its like-event text. The first tap raises the like count from 1 to
        // 2, and a fresh API call confirms that the server recorded it.
        row.findViewById(R.id.tvLike).performClick();
        settle(() -> find(row, "点赞 2") != null);
        assertTrue(new ArticleApi().getSalesArticleV2(1).getHasLiked());
        // The second tap takes the count back to 1. Favouriting then gives 1, so the server must
        // report not liked but favourited.
        row.findViewById(R.id.tvLike).performClick();
        settle(() -> find(row, "点赞 1") != null);
        row.findViewById(R.id.tvStar).performClick();
        settle(() -> find(row, "收藏 1") != null);
        assertTrue(!new ArticleApi().getSalesArticleV2(1).getHasLiked() && new ArticleApi().getSalesArticleV2(1).getHasFavorited());
        // Tapping the article title opens the detail fragment, which is checked only through the
        // intent's fragment name.
        find(home, "如何为家庭配置保险").performClick();
        assertEquals(ArticleDetailFragment_.class.getName(), fragmentOf(nextIntent()));
    }

    @Test
    public void whoLikedMineOpensArticleOrPerson() {
        signIn();
        Activity likes = open(LikesFragment_.class);
        // The list shows likes on comments and on articles, so the test waits for one kind and
        // then checks for the other.
        settle(() -> screen(likes).contains("赞了这个评论：谢谢支持"));
        assertTrue(screen(likes).contains("赞了这个观点"));
        // The same row answers two taps differently: its content area opens article 1, and its
        // avatar opens the liker's home page with user id 6. The default of 0 makes a missing
        // extra fail.
        row(likes, "赞了这个观点").findViewById(R.id.llContent).performClick();
        Intent article = nextIntent();
        assertEquals(1, article.getIntExtra("article_id", 0));
        row(likes, "赞了这个观点").findViewById(R.id.civAvatar).performClick();
        Intent person = nextIntent();
        assertEquals(PersonalHomePageFragment_.class.getName(), fragmentOf(person));
        assertEquals(6, person.getIntExtra("PersonalHomePageFragment.USER_ID", 0));
    }

    @Test
    public void viewStatisticsAndVisitors() {
        signIn();
        Activity views = open(ViewsFragment_.class);
        TextView total = view(views, R.id.tvTotalCount);
        // An empty total means the statistics have not loaded yet.
        settle(() -> total.getText().length() > 0);
        // The default range totals 4. Picking the 30-day item from the right-hand popup must
        // change the total to 5.
        assertEquals(screen(views), "4", total.getText().toString());
        view(views, R.id.tvRightText).performClick();
        find(popup("近30天"), "近30天").performClick();
        settle(() -> "5".equals(total.getText().toString()));

        // The title popup switches from view counts to the visitor list, which shows a total of 4
        // and each visitor by name.
        view(views, R.id.llTitle).performClick();
        find(popup("访客"), "访客").performClick();
        settle(() -> screen(views).contains("微信访客孙丽"));
        String shown = screen(views);
        assertTrue(shown, shown.contains("4\n总访客") && shown.contains("张伟") && shown.contains("赵强"));
        // A visitor's avatar opens the same home page as a liker's does, with user id 6.
        row(views, "赵强").findViewById(R.id.ivAvatar).performClick();
        Intent person = nextIntent();
        assertEquals(PersonalHomePageFragment_.class.getName(), fragmentOf(person));
        assertEquals(6, person.getIntExtra("PersonalHomePageFragment.USER_ID", 0));
    }
}
