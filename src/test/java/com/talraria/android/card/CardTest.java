/*
 * Robolectric tests of the business-card screens. myCard signs in, starts the card and waits for
 * its card number to appear, and most tests begin there. They move on with next() and check text,
 * visibility, toasts and dialogs. Edits are made on the edit screen and then checked on the card
 * activity still alive beneath it, so these tests depend on the card refreshing after each save.
 * The helpers work on whatever ShadowDialog recorded last: pickItem, pickMonth and shareOnWeChat
 * do, and so does each inline dialog lookup. Each must therefore run right after the tap that
 * opens its dialog.
 */
package com.talraria.android.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.ImageViewActivity;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.account.MyCardEditActivity_;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.activity.sales.account.MyCardShareStyleActivity_;
import com.talraria.android.activity.sales.account.PersonalCenterActivity_;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business card jobs: view my card and another's, share it, edit it, choose a template.
 */
public class CardTest extends AppTest {

    /** Opens my card as the home tab's "my card" row does and waits until it is loaded. */
    static Activity myCard() {
        // Signing in before the start lets the card load the signed-in user's data, and the card
        // number is the marker that the load has finished.
        signIn();
        Activity card = start(new Intent(RuntimeEnvironment.getApplication(), MyCardActivity_.class));
        waitFor(() -> screen(card).contains("WM0001"));
        return card;
    }

    @Test
    public void viewMyCardAndSaveItsQrCodePicture() {
        Activity card = myCard();
        String shown = screen(card);
        for (String text : new String[]{"我的名片", "王明", "十年财富管理经验，专注稳健配置", "13800000000", "男",
                "固定收益；保险规划", "曾任职于国有银行私人银行部，擅长家庭资产配置。", "AFP金融理财师",
                "当前市场宜以固定收益类资产为底仓，适度配置权益。"}) {
            // The text itself is the assertion message, so a failure names the field that is
            // missing.
            assertTrue(text, shown.contains(text));
        }
        ImageView qr = view(card, R.id.ivQRCode);
        // The QR image arrives asynchronously, and waiting for a drawable keeps the click from
        // opening an empty picture.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals(View.VISIBLE, view(card, R.id.rlButton).getVisibility());
        qr.performClick();
        Activity picture = next();
        assertTrue(picture instanceof ImageViewActivity);
        view(picture, R.id.ivMore).performClick();
        // Item 1 of the picture menu downloads the image. The check then needs exactly one
        // non-empty file in the public pictures folder, so it passes only if no other file is
        // already there.
        pickItem(1);
        waitForToast("下载成功");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void viewMyReferrersCardWithoutQrShareOrEdit() {
        // A second account opens its referrer's card from the personal center. A card reached this
        // way hides the QR code, the share and edit buttons, and the share title.
        signIn("13800000002", "123456");
        Activity center = start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity_.class));
        waitFor(() -> screen(center).contains("王明"));
        view(center, R.id.fivMyAffiliate).performClick();
        Activity card = next();
        waitFor(() -> screen(card).contains("十年财富管理经验"));
        String shown = screen(card);
        assertTrue(shown.contains("我的推荐人"));
        assertEquals(View.GONE, view(card, R.id.ivQRCode).getVisibility());
        assertEquals(View.GONE, view(card, R.id.rlButton).getVisibility());
        // The share title is read from resources so the check follows the app's string table.
        assertTrue(!shown.contains(card.getString(R.string.title_share)));
    }

    @Test
    public void shareMyCardPictureThroughTheShareStyleScreen() {
        Activity card = myCard();
        view(card, R.id.tvRightText).performClick();
        Activity style = next();
        assertTrue(style instanceof MyCardShareStyleActivity_);
        view(style, R.id.llShareImage).performClick();
        Activity picture = next();
        assertTrue(picture instanceof ImageViewActivity);
        assertTrue(screen(picture).contains("王明"));
        view(picture, R.id.ivMore).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the same menu opens the share sheet as a new dialog, which then becomes the
        // latest one recorded.
        menu.getListView().performItemClick(new View(menu.getContext()), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(2131690428).performClick();
        waitForToast("分享成功");
    }

    @Test
    public void shareMyCardAsALink() {
        Activity card = myCard();
        view(card, R.id.tvRightText).performClick();
        Activity style = next();
        // Sharing as a link goes through the same share sheet and success toast that shareOnWeChat
        // waits for.
        view(style, R.id.llShareLink).performClick();
        shareOnWeChat();
    }

    /** Waits for the share sheet (it opens once the avatar is loaded), picks WeChat and waits for the app's toast. */
    public static void shareOnWeChat() {
        // The condition needs the sheet showing and holding the row, because an earlier dialog can
        // still be the latest recorded while the avatar loads.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat).performClick();
        waitForToast("分享成功");
    }

    /** Opens the card's edit screen from my card and waits until it is loaded. */
    static Activity edit(Activity card) {
        // The edit screen loads the same card, so the card number again marks it as loaded. The
        // card activity underneath is the one the callers check after saving.
        view(card, R.id.btnManageMyCard).performClick();
        Activity edit = next();
        assertTrue(edit instanceof MyCardEditActivity_);
        waitFor(() -> screen(edit).contains("WM0001"));
        return edit;
    }

    static void save(Activity screen) {
        // The second right-hand toolbar text acts as save on every edit screen these tests use.
        view(screen, R.id.tvRightText2).performClick();
    }

    static void pickItem(int position) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A blank view is enough because the dialog's list is driven by position, and the position
        // is also passed as the row id.
        dialog.getListView().performItemClick(new View(dialog.getContext()), position, position);
    }

    @Test
    public void editGenderBioAndProfileAskingBeforeLeavingUnsavedText() {
        Activity card = myCard();
        Activity edit = edit(card);
        view(edit, R.id.llGender).performClick();
        // Item 1 of the gender list is saved at once, and the card underneath must show it without
        // being reopened.
        pickItem(1);
        waitForToast("性别保存成功");
        waitFor(() -> screen(card).contains("女"));

        view(edit, R.id.fivBio).performClick();
        Activity bio = next();
        EditText text = view(bio, R.id.etContent);
        // A single character gets the 2-to-20 length toast, while the nine-character text after it
        // saves.
        text.setText("稳");
        save(bio);
        waitForToast("内容须为2到20个字");
        text.setText("稳健理财，陪您长跑");
        save(bio);
        waitForToast("简介保存成功");
        waitFor(() -> screen(card).contains("稳健理财，陪您长跑"));

        view(edit, R.id.fivBriefProfile).performClick();
        Activity profile = next();
        AppTest.<EditText>view(profile, R.id.etContent).setText("新的简介");
        // Back with unsaved text raises a dialog titled 提示 instead of leaving. Dismissing it keeps
        // the screen open so the text can still be saved.
        profile.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示", ask.getTitleView().getText().toString());
        ask.dismiss();
        save(profile);
        waitForToast("个人资料保存成功");
        waitFor(() -> screen(card).contains("新的简介"));
    }

    /** Picks year and month in the date dialog a row opens, and confirms. */
    static void pickMonth(Activity screen, int row, int year, int month) {
        view(screen, row).performClick();
        // Waiting for the picker's id makes sure the date dialog is the latest one, and not a
        // dialog from a previous step.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.datePicker) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, 1);
        // DatePicker months are 0-based, so pickMonth(…, 2020, 0) means January 2020.
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void addEditAndDeleteAWorkEntryWithItsLengthAndDateRules() {
        Activity card = myCard();
        Activity edit = edit(card);
        view(edit, R.id.rlAddWorkExperience).performClick();
        Activity work = next();
        EditViewWithTitle company = view(work, R.id.fivCompanyOrSchool);
        // A one-character company name counts as not filled in, so the first save asks for the
        // company.
        company.getEditView().setText("招");
        AppTest.<EditViewWithTitle>view(work, R.id.fivDepartmentOrCollege).getEditView().setText("私人银行部");
        AppTest.<EditViewWithTitle>view(work, R.id.fivPositionOrDegree).getEditView().setText("理财经理");
        save(work);
        waitForToast("请填写公司名称");
        company.getEditView().setText("招商银行");
        // A January 2020 start and a June 2019 end get the end-before-start toast. The latest
        // dialog is still the date picker, so the next two lines set June 2023 (month 5) in it,
        // and the card then shows 2020-01 ~ 2023-06.
        pickMonth(work, R.id.llBeginDate, 2020, 0);
        pickMonth(work, R.id.llEndDate, 2019, 5);
        waitForToast("结束日期必须晚于开始日期");
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(2023, 5, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        save(work);
        waitForToast("工作经历保存成功");
        waitFor(() -> screen(card).contains("2020-01 ~ 2023-06") && screen(card).contains("招商银行"));

        // The edit screen's experience list must refresh before its first row can be edited.
        waitFor(() -> screen(edit).contains("招商银行"));
        ViewGroup rows = view(edit, R.id.llExperience);
        rows.getChildAt(0).findViewById(R.id.rlEdit).performClick();
        Activity change = next();
        AppTest.<EditViewWithTitle>view(change, R.id.fivCompanyOrSchool).getEditView().setText("招商银行深圳分行");
        save(change);
        waitForToast("工作经历保存成功");
        waitFor(() -> screen(card).contains("招商银行深圳分行") && screen(edit).contains("招商银行深圳分行"));
        // Editing replaces the entry rather than adding one, so the list still has a single row.
        assertEquals(1, rows.getChildCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        // Delete asks for confirmation, and the positive button removes the entry so the card no
        // longer shows the company.
        row.findViewById(R.id.ivDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("移除成功");
        waitFor(() -> !screen(card).contains("招商银行"));
    }

    @Test
    public void chooseAtMostThreeSkillsAndSwapAQualification() {
        Activity card = myCard();
        Activity edit = edit(card);
        view(edit, R.id.fivSkilledField).performClick();
        Activity skills = next();
        ViewGroup tags = view(skills, R.id.flSkilledTag);
        // The first five tags are read, and tags 0 and 2 start checked.
        RadioButton[] tag = new RadioButton[5];
        for (int i = 0; i < tag.length; i++) {
            tag[i] = (RadioButton) tags.getChildAt(i).findViewById(R.id.tvTag);
        }
        assertTrue(tag[0].isChecked() && tag[2].isChecked());
        // Unchecking tag 0 leaves one choice, and checking tags 1 and 3 makes three. A tap on tag
        // 4 is then refused, so the saved fields are tags 1, 2 and 3 in that order.
        tag[0].performClick();
        assertTrue(!tag[0].isChecked());
        tag[1].performClick();
        tag[3].performClick();
        tag[4].performClick();
        assertTrue(!tag[4].isChecked());
        save(skills);
        waitForToast("擅长领域保存成功");
        waitFor(() -> screen(card).contains("保险规划；股票投资；海外资产"));

        view(edit, R.id.rlAddQualifiedCredential).performClick();
        Activity qualifications = next();
        ListView list = view(qualifications, R.id.mListView);
        // Item 0 unticks the qualification the card already shows and item 1 ticks another, so the
        // card swaps one for the other.
        list.performItemClick(new View(qualifications), 0, 0);
        list.performItemClick(new View(qualifications), 1, 1);
        save(qualifications);
        waitForToast("职业资格保存成功");
        waitFor(() -> screen(card).contains("CFP国际金融理财师") && !screen(card).contains("AFP金融理财师"));
    }

    /** Taps a row of a recycler view as a finger does. */
    static void tap(RecyclerView list, int position) {
        // getChildAt only reaches attached rows, so the wait makes sure the row at that position
        // is laid out.
        waitFor(() -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        // The touch lands at the row's centre in the list's coordinates. A down followed by an up
        // 10 ms later goes through the RecyclerView's own touch handling as a tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void previewAndApplyCardTemplatesFromTheShareStyleScreen() {
        Activity card = myCard();
        view(card, R.id.tvRightText).performClick();
        Activity style = next();
        view(style, R.id.llChooseSkin).performClick();
        Activity grid = next();
        // Item 2 of the skins grid opens a preview, and its apply button is used only once it
        // shows the apply text and is enabled.
        tap(view(grid, R.id.rvSkins), 2);
        Activity preview = next();
        TextView apply = view(preview, R.id.tvApply);
        waitFor(() -> "使用此皮肤".equals(apply.getText().toString()) && apply.isEnabled());
        apply.performClick();
        waitForToast("修改成功");
        // A successful apply closes both the preview and the grid.
        waitFor(() -> preview.isFinishing() && grid.isFinishing());

        // The second route, a pager, chooses the skin and finishes with RESULT_OK for its caller.
        view(style, R.id.llSelectSkin).performClick();
        Activity pager = next();
        TextView choose = view(pager, R.id.tvChoose);
        waitFor(() -> "选择".equals(choose.getText().toString()));
        view(pager, R.id.llChoose).performClick();
        waitForToast("修改成功");
        waitFor(pager::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
    }
}
