/*
 * Exercises the client detail screen and every screen it opens, starting each child from the
 * queued intent and returning its result by hand through back. Profile and survey edits go through
 * the picker dialogs, and memo photos through the gallery answer. Some tests lock backend while
 * reading or changing its state. Waits poll the UI, or read private fragment fields by reflection,
 * so that async uploads are finished before assertions.
 */
package com.talraria.android.client;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.account.CertificationTest;
import com.talraria.android.activity.sales.account.MyCardActivity_;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.model.FileVM;
import com.talraria.android.view.common.ForwardItemView;
import com.talraria.android.view.sales.client.CustomerBaseInfoItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.talraria.android.client.ClientListTest.tapRow;
import static com.talraria.android.client.ClientListTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A client's detail screen and what it opens: a non-client's card (error 50005), profile dates, choices and survey, memos with photos, picking a group. */
public class ClientDetailTest extends AppTest {

    static Activity detail(int clientId) {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity_.class)
                .putExtra("CLIENT_ID", clientId));
        // Each client's phone number is derived from its id. Id 3 gives "13900000001", which
        // matches the dial intent checked below, and id 4 gives "13900000002".
        waitShown(detail, "1390000000" + (clientId - 2));
        return detail;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity parent, Intent started, Activity child) {
        // Waits for the child screen to finish before reading its result code and intent.
        waitFor(child::isFinishing);
        // The screens were started separately, so onActivityResult is delivered to the parent by
        // hand with the child's code and data.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static Intent nextAny() {
        // Takes the oldest started intent that is still queued, and null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void viewClientCallAndSms() {
        signIn();
        Activity detail = detail(3);
        waitShown(detail, "客户关注稳健型理财产品");
        String shown = screen(detail);
        for (String s : new String[]{"张伟", "13900000001", "重要客户", "平衡型"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // Empties the queue so that the next nextAny returns the dial intent and not a screen
        // queued earlier.
        while (nextAny() != null) {
            // drop the screens started so far
        }
        view(detail, R.id.tvCall).performClick();
        Intent dial = nextAny();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        view(detail, R.id.tvSendSMS).performClick();
        assertEquals("smsto:13900000001", nextAny().getDataString());

        // 赵强 is no client of mine (50005): his card opens instead
        Activity notMine = start(new Intent(detail, ClientDetailActivity_.class).putExtra("CLIENT_ID", 6));
        // A client id that is not the user's own opens the card screen for that user id and
        // finishes the detail screen.
        Intent card = nextIntent();
        assertEquals(MyCardActivity_.class.getName(), card.getComponent().getClassName());
        assertEquals(6, card.getIntExtra("MyCardActivity.USER_ID", 0));
        assertTrue(notMine.isFinishing());
    }

    @Test
    public void remarkNameGroupAndOrders() {
        signIn();
        Activity detail = detail(3);
        waitShown(detail, "重要客户");

        view(detail, R.id.tvRemarkName).performClick();
        Intent started = nextIntent();
        Activity remark = start(started);
        AppTest.<EditText>view(remark, R.id.etText).setText("张");
        view(remark, R.id.tvRightText2).performClick();
        // A single character is refused with the 2-to-10 toast, and the remark screen stays open
        // for the retry.
        waitForToast(remark.getString(R.string.txt_please_input_2_to_10_characters));
        AppTest.<EditText>view(remark, R.id.etText).setText("张总");
        view(remark, R.id.tvRightText2).performClick();
        back(detail, started, remark);
        waitShown(detail, "张总");

        view(detail, R.id.fivGroup).performClick();
        started = nextIntent();
        Activity groups = start(started);
        waitShown(groups, "老客户");
        // Picks row 1 of the group list. The detail screen must then drop the old group name and
        // show the new one.
        tapRow(groups, 1);
        back(detail, started, groups);
        waitFor(() -> !screen(detail).contains("重要客户") && screen(detail).contains("老客户"));

        view(detail, R.id.llOrder).performClick();
        Activity orders = next();
        waitShown(orders, "20261101000001");
    }

    /** Taps the memo screen's add-photo cell, picks "from the gallery", and answers the gallery. */
    static void pickPhoto(Activity memo, int n) throws Exception {
        GridView grid = view(memo, R.id.gvContracts);
        // With more than one cell in the grid, the last cell is tapped. Otherwise the llTip view
        // opens the picker. After four photos, the grid has no extra cell to tap.
        if (grid.getAdapter() != null && grid.getAdapter().getCount() > 1) {
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        } else {
            view(memo, R.id.llTip).performClick();
        }
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the menu's first row, using a row view built by the adapter.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        CertificationTest.answerGallery(memo, "memo" + n + ".png");
    }

    /** Adds a photo to the memo and waits until it is uploaded. */
    static void addPhoto(Activity memo, int n) throws Exception {
        pickPhoto(memo, n);
        Object fragment = ((FragmentActivity) memo).getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // On each poll, reads the fragment's private fileVM field and waits until cell n holds an
        // item and uploadAll returns true.
        waitFor(() -> ((GridView) view(memo, R.id.gvContracts)).getAdapter().getItem(n) != null
                && ReflectionHelpers.<FileVM>getField(fragment, "fileVM").uploadAll());
    }

    @Test
    public void addAndDeleteMemo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        Activity detail = detail(3);
        waitShown(detail, "客户关注稳健型理财产品");
        ((ForwardItemView) view(detail, R.id.fvMemo)).getRightTextView().performClick();
        Intent started = nextIntent();
        Activity memo = start(started);
        EditText text = view(memo, R.id.etMemo);
        // Builds 141 copies of one character, one more than the 140 limit named by the expected
        // toast.
        text.setText(new String(new char[141]).replace('\0', '记'));
        view(memo, R.id.tvRightText2).performClick();
        waitForToast(memo.getString(R.string.txt_content_length_between_0_and_140));
        text.setText("约下周面谈");
        Object fragment = ((FragmentActivity) memo).getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // While this thread holds backend's monitor, any code that synchronizes on backend waits
        // until the block ends.
        synchronized (backend) {
            // the upload token is still being fetched: no second photo yet
            pickPhoto(memo, 0);
            // Polls the fragment's private upLoading flag until the first pick has started its
            // upload.
            waitFor(() -> ReflectionHelpers.<Boolean>getField(fragment, "upLoading"));
            view(memo, R.id.llTip).performClick();
            waitForToast(memo.getString(R.string.e_msg_is_uploading));
        }
        // the photo shows before its upload has answered: saving is refused until then
        for (long end = System.currentTimeMillis() + 15000; view(memo, R.id.rlImage).getVisibility() != View.VISIBLE; ) {
            // Fails if rlImage is still not visible after 15 seconds.
            assertTrue(System.currentTimeMillis() < end);
            // Runs main-looper tasks one at a time, sleeping 10 ms when the queue is empty, so the
            // loop stops as soon as the image is shown.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        view(memo, R.id.tvRightText2).performClick();
        waitForToast("图片未上传完");
        GridView grid = view(memo, R.id.gvContracts);
        for (int n = 1; n < 4; n++) {
            addPhoto(memo, n);
        }
        // The count is four cells for four photos.
        assertEquals(4, grid.getAdapter().getCount()); // four photos and no add cell
        view(memo, R.id.tvRightText2).performClick();
        back(detail, started, memo);
        waitShown(detail, "约下周面谈");
        ListView memos = view(detail, R.id.lvMemoList);
        // Builds row 0's view to read the photo grid inside it.
        GridView photos = memos.getAdapter().getView(0, null, memos).findViewById(R.id.gvContracts);
        assertEquals(4, photos.getAdapter().getCount());

        // Calls the long-click listener directly for row 0. The delete is then confirmed in the
        // dialog.
        memos.getOnItemLongClickListener().onItemLongClick(memos, null, 0, 0);
        ClientListTest.confirm();
        waitFor(() -> !screen(detail).contains("约下周面谈"));
    }

    @Test
    public void fillInSurveyForClient() {
        signIn();
        Activity detail = detail(4);
        view(detail, R.id.llRisk).performClick();
        Activity result = next();
        waitShown(result, "暂无测评结果");
        view(result, R.id.tvRightText2).performClick();
        Intent request = nextIntent();
        Activity survey = start(request);
        waitShown(survey, "您的年龄段是？");
        // The first list found in the survey's view tree holds one row per question.
        ListView questions = (ListView) ClientListTest.list(survey.getWindow().getDecorView());
        for (int q = 0; q < 5; q++) {
            // With four of five questions answered, saving is refused with the must-finish-all
            // toast, and then the last question is answered.
            if (q == 4) {
                view(survey, R.id.tvRightText2).performClick();
                waitForToast(survey.getString(R.string.e_msg_must_finish_all));
            }
            // Each question's option list comes from a fresh row view made by the adapter, and its
            // first option is clicked.
            ListView options = questions.getAdapter().getView(q, null, questions).findViewById(R.id.lvSurvey);
            options.performItemClick(null, 0, 0);
        }
        view(survey, R.id.tvRightText2).performClick();
        back(result, request, survey);
        // the result screen shows the saved answers (the note was left empty)
        waitShown(result, "理财师代测结果：");
        assertEquals(View.GONE, view(result, R.id.llEmpty).getVisibility());
    }

    /** Waits for the shown picker dialog (date or options). */
    static Dialog picker() {
        // Waits until the latest dialog is showing and has a tvConfirm button, which date and
        // option pickers have and other dialogs lack.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the option at this index of the shown option picker. */
    static void pick(int index) {
        Dialog picker = picker();
        ((NumberPicker) picker.findViewById(R.id.npOption1)).setValue(index);
        picker.findViewById(R.id.tvConfirm).performClick();
    }

    /** A choice with sub-options: picking one leaves them all on offer when the picker opens again. */
    @Test
    public void twoLevelChoiceOffersAllSubOptionsAgain() {
        // 年收入's first option gets two sub-options
        synchronized (backend) {
            // Calls backend's t method with "customerAttributeGroups" and edits group 1, attribute
            // 0, option 0 in place. This is done under the lock so that the added children are
            // present before sign-in loads the profile.
            List<JsonObject> groups = ReflectionHelpers.callInstanceMethod(backend, "t", ReflectionHelpers.ClassParameter.from(String.class, "customerAttributeGroups"));
            JsonObject option = groups.get(1).getAsJsonArray("attributes").get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject();
            option.add("children", new JsonParser().parse("[{\"optionId\": 321, \"content\": \"工资\"}, {\"optionId\": 322, \"content\": \"经营\"}]"));
        }
        signIn();
        Activity detail = detail(3);
        view(detail, R.id.llEditImage).performClick();
        Activity profile = start(nextIntent());
        waitShown(profile, "年收入");
        // Child 1 of the base-info list is the second group, and its content 0 is the income item.
        View income = ((CustomerBaseInfoItem) AppTest.<ViewGroup>view(profile, R.id.llBaseInfoContent).getChildAt(1)).getChildContentAt(0);
        income.performClick();
        Dialog picker = picker();
        ((NumberPicker) picker.findViewById(R.id.npOption2)).setValue(1);
        picker.findViewById(R.id.tvConfirm).performClick();
        waitShown(profile, "10万以下 经营");
        income.performClick();
        NumberPicker second = picker().findViewById(R.id.npOption2);
        // When the picker opens again, the second column still offers both sub-options in order.
        assertEquals(Arrays.asList("工资", "经营"), Arrays.asList(second.getDisplayedValues()));
    }

    @Test
    public void fillInProfileDatesChoicesAndSurvey() {
        signIn();
        Activity detail = detail(3);
        view(detail, R.id.llEditImage).performClick();
        Intent started = nextIntent();
        Activity profile = start(started);
        waitShown(profile, "年收入");
        ViewGroup groups = view(profile, R.id.llBaseInfoContent);
        ((CustomerBaseInfoItem) groups.getChildAt(0)).getChildContentAt(1).performClick();
        Dialog date = picker();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(1985, 5, 15);
        date.findViewById(R.id.tvConfirm).performClick();
        ((CustomerBaseInfoItem) groups.getChildAt(1)).getChildContentAt(0).performClick();
        pick(3);
        ViewGroup survey = view(profile, R.id.llSurveyInfo);
        for (int q = 0; q < 5; q++) {
            if (q == 1) {
                // a partly answered survey asks first; cancelling keeps the screen and sends nothing
                view(profile, R.id.tvRightText2).performClick();
                // Saving with one of five questions answered raises a MaterialDialog before
                // anything is sent.
                waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
                MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
                assertEquals("风险评估题目没有全部答完，保存则为无效评估", ask.getContentView().getText().toString());
                // The negative button cancels, so the profile screen stays open for the remaining
                // answers.
                ask.getActionButton(DialogAction.NEGATIVE).performClick();
            }
            survey.getChildAt(q).performClick();
            // Question 0 takes option 1. Every other question takes option 0.
            pick(q == 0 ? 1 : 0);
        }
        // The note field is found by its title inside the survey list.
        ClientAddTest.field(survey, "更多说明").getEditView().setText("偏好短期产品");
        view(profile, R.id.tvRightText2).performClick();
        back(detail, started, profile);
        waitShown(detail, "1985-6-15");
        String shown = screen(detail);
        for (String s : new String[]{"100万以上", "31-50岁", "保本为主", "偏好短期产品"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // past ten entries the rest fold away until the expand row is tapped
        view(detail, R.id.llExpand).performClick();
        assertTrue(view(detail, R.id.llBaseInfoExpand).isShown());
    }
}
