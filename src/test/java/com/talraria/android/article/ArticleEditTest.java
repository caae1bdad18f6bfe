/*
 * Exercises the article editor opened from tab 4 of MainActivity_ and its drafts box, checking
 * both the screens and, through ArticleApi calls, what the backend stored. The view and dialog
 * helpers come from CommunityTest, and settle is used instead of waitFor so that dialogs and
 * delayed posts on the main looper can finish. The counts and ids asserted (one published article
 * at the start, the new article as id 4, the existing draft as id 3) follow from the backend's
 * starting data and what each test adds.
 */
package com.talraria.android.article;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;

import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleBodyV2;
import com.cyvato.spfs.client.model.ArticleContent;
import com.cyvato.spfs.client.model.ArticleDetail;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static com.talraria.android.article.CommunityTest.confirm;
import static com.talraria.android.article.CommunityTest.find;
import static com.talraria.android.article.CommunityTest.pick;
import static com.talraria.android.article.CommunityTest.row;
import static com.talraria.android.article.CommunityTest.settle;
import static com.talraria.android.article.CommunityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing articles: the editor's checks, images, category, publishing with a share
 * offer, saving a draft on leaving, and the drafts box.
 */
// a tall screen, so that lists lay out all their rows
@Config(qualifiers = "w360dp-h1600dp")
public class ArticleEditTest extends AppTest {

    static int count(String status) throws Exception {
        // Asks the backend directly, outside the app, so assertions see stored state rather than
        // what the screen shows.
        return new ArticleApi().getArticleCounts(status).getCount();
    }

    static void type(Activity activity, int id, String text) {
        // These fields are plain EditText, unlike the MaterialTextField fields in LoginTest;
        // setText replaces their whole content.
        AppTest.<EditText>view(activity, id).setText(text);
    }

    @Test
    public void publishWithImageAndCategoryThenShare() throws Exception {
        signIn();
        // The CURRENT_TAB extra opens the main window on tab 4, whose toolbar holds the editor
        // button.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(MainActivity_.CURRENT_TAB, 4));
        settle(() -> screen(main).contains("年末资产配置的三点建议"));
        main.findViewById(R.id.toolbar).findViewById(R.id.ivRightImage1).performClick();
        Activity edit = next();

        // the checks, in their order; nothing is sent
        view(edit, R.id.tvRightText2).performClick();
        // An empty title gets the same toast as the over-long title typed next.
        waitForToast("标题不能超过40个字");
        // new char[41] holds 41 NUL characters; replacing each one gives a 41-character title, one
        // over the limit.
        type(edit, R.id.etTitle, new String(new char[41]).replace('\0', '题'));
        view(edit, R.id.tvRightText2).performClick();
        waitForToast("标题不能超过40个字");
        type(edit, R.id.etTitle, "稳健理财");
        view(edit, R.id.tvRightText2).performClick();
        waitForToast("内容不能为空");
        type(edit, R.id.etContent, "分散配置，长期持有。");
        view(edit, R.id.tvRightText2).performClick();
        waitForToast("请选择分类");
        // Still one published article, so none of the refused attempts was sent.
        assertEquals(1, count("published"));

        view(edit, R.id.flCategory).performClick();
        // The category list is a separate activity; tapping an entry returns the choice to the
        // editor's tvTypeName.
        Activity categories = next();
        settle(() -> screen(categories).contains("理财知识"));
        tap(find(categories, "理财知识"));
        settle(() -> "理财知识".equals(AppTest.<android.widget.TextView>view(edit, R.id.tvTypeName).getText().toString()));

        // an image from the gallery
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.png");
        // A real 40×30 PNG is written to the cache, so the editor has a readable file to insert
        // and upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Storage permission is granted beforehand, so no permission request interrupts the image
        // pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(edit, R.id.etContent).requestFocus();
        // The cursor is put at the end of the content, so the image goes after the text and
        // becomes content item 1.
        AppTest.<EditText>view(edit, R.id.etContent).setSelection(AppTest.<EditText>view(edit, R.id.etContent).length());
        view(edit, R.id.imageTextView).performClick();
        // Row 0 of the source dialog is chosen; the editor then starts a picker for a result.
        pick(0);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picker is answered by hand with a file Uri pointing to the PNG.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        view(edit, R.id.tvRightText2).performClick();
        // The share question may show in the activity's own window or in a dialog, so both are
        // searched.
        settle(() -> find(edit.getWindow().getDecorView(), "是否分享这篇文章？") != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否分享这篇文章？") != null));
        assertEquals(2, count("published"));
        ArticleDetail created = new ArticleApi().getSalesArticleV2(4);
        assertEquals("稳健理财", created.getTitle());
        assertEquals(2, created.getCategoryId().intValue());
        assertEquals("image", created.getContent().get(1).getType());
        // The image item's content is a stored file name, which must exist under the app's
        // files/uploads.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "uploads/" + created.getContent().get(1).getContent()).exists());
        confirm(1);
        // Accepting the share offer opens a BottomSheetDialog.
        settle(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    @Test
    public void leavingWithContentOffersDraft() throws Exception {
        signIn();
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(MainActivity_.CURRENT_TAB, 4));
        main.findViewById(R.id.toolbar).findViewById(R.id.ivRightImage1).performClick();
        Activity edit = next();
        type(edit, R.id.etTitle, "未完成的想法");
        type(edit, R.id.etContent, "待续");
        view(edit, R.id.ivLeftImage1).performClick();
        // Leaving with a title and content brings up a prompt; the positive answer saves a draft
        // and closes the editor, which raises the draft count to 2.
        confirm(1);
        settle(edit::isFinishing);
        assertEquals(2, count("draft"));
    }

    @Test
    public void draftsOpenEditPublishDelete() throws Exception {
        signIn();
        ArticleBodyV2 body = new ArticleBodyV2();
        body.setTitle("要删除的草稿");
        ArticleContent text = new ArticleContent();
        text.setType("text");
        text.setContent("草稿内容");
        body.setContent(Collections.singletonList(text));
        body.setStatus(ArticleBodyV2.StatusEnum.DRAFT);
        // The draft is created through the API before any screen opens, so the drafts box lists it
        // next to the existing draft.
        new ArticleApi().createArticleV2(body);

        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(MainActivity_.CURRENT_TAB, 4));
        main.findViewById(R.id.toolbar).findViewById(R.id.ivRightImage1).performClick();
        Activity edit = next();
        settle(() -> screen(edit).contains("草稿箱"));
        view(edit, R.id.llDraftsBox).performClick();
        Activity drafts = next();
        settle(() -> screen(drafts).contains("要删除的草稿") && screen(drafts).contains("信托产品入门"));

        // A long-press asks whether to delete; confirming removes the draft both on screen and in
        // the backend.
        row(drafts, "要删除的草稿").performLongClick();
        confirm(1);
        waitForToast("删除成功");
        settle(() -> !screen(drafts).contains("要删除的草稿"));
        assertEquals(1, count("draft"));

        // Tapping the remaining draft opens it in the editor with its title filled in.
        row(drafts, "信托产品入门").performClick();
        Activity draft = next();
        settle(() -> "信托产品入门".equals(AppTest.<EditText>view(draft, R.id.etTitle).getText().toString()));
        type(draft, R.id.etTitle, "信托产品入门指南");
        view(draft, R.id.flCategory).performClick();
        Activity categories = next();
        settle(() -> screen(categories).contains("行业动态"));
        tap(find(categories, "行业动态"));
        settle(() -> screen(draft).contains("行业动态"));
        view(draft, R.id.tvRightText2).performClick();
        // Publishing a draft shows a confirm dialog; the negative button is tapped here, and the
        // checks below show that the draft was still published as article 3.
        confirm(0);
        settle(draft::isFinishing);
        assertEquals(0, count("draft"));
        ArticleDetail published = new ArticleApi().getSalesArticleV2(3);
        assertEquals("信托产品入门指南", published.getTitle());
        // The published count goes from 1 to 2 as the draft moves over.
        assertEquals(2, count("published"));
    }
}
