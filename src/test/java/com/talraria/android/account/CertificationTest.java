/*
 * Drives account screens end to end under Robolectric against the Backend that AppTest starts for
 * each test. Each test logs in, clicks views and types into fields, then waits for screen text, a
 * toast or backend state, using helpers from LoginTest and AppTest. Backend calls such as reject
 * and lastCode set up an account's state or read the SMS code the app asked for, so a test can
 * first type a wrong code and then the right one. Image steps answer the app's menu dialog and its
 * gallery intent with a PNG written to the cache directory, then wait for the upload flag to
 * clear.
 */
package com.talraria.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.talraria.android.fragment.sales.account.SalesCertificationFragment_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.AvatarImageActivity_;
import com.talraria.android.activity.sales.account.InstitutionDetailActivity_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.activity.sales.account.RegisterInstitutionActivity;
import com.talraria.android.fragment.sales.account.CertificationFragment_;
import com.talraria.android.fragment.sales.account.FinancialProtocolFragment_;
import com.talraria.android.fragment.sales.account.RegisterFragment_;
import com.talraria.android.fragment.sales.account.RegisterResultFragment_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.talraria.android.account.LoginTest.click;
import static com.talraria.android.account.LoginTest.login;
import static com.talraria.android.account.LoginTest.nextFragment;
import static com.talraria.android.account.LoginTest.open;
import static com.talraria.android.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs around the agreement, the company certification and my institution. */
public class CertificationTest extends AppTest {

    @Test
    public void readFinancialPlannerAgreement() {
        // The agreement link on the register screen opens the agreement fragment, whose text
        // arrives after a load, hence the waitFor.
        click(open(RegisterFragment_.class), R.id.tvFinancialProtocol);
        Activity protocol = nextFragment(FinancialProtocolFragment_.class);
        waitFor(() -> screen(protocol).contains("理财师服务协议"));
    }

    @Test
    public void resubmitCertificationWithSmsCode() {
        // Marks this account as rejected with a reason before logging in, so login lands on the
        // result screen instead of the main window.
        backend.reject("13800000001", "资料不全");
        Activity login = login();
        type(login, R.id.mtfMobile, "13800000001");
        type(login, R.id.mtfPassword, "123456");
        click(login, R.id.btnLogin);
        Activity status = nextFragment(RegisterResultFragment_.class);
        waitFor(() -> screen(status).contains("未通过原因：资料不全"));
        TextView title = view(status, R.id.tvResultTitle);
        Spanned text = (Spanned) title.getText();
        // The retry link is a ClickableSpan inside the title, so it is clicked through the span,
        // not the view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);
        Activity cert = nextFragment(CertificationFragment_.class);
        waitFor(() -> screen(cert).contains("13800000001") && screen(cert).contains("华信财富管理有限公司"));
        click(cert, R.id.btnSendCaptcha);
        // A recorded code for this mobile and purpose shows the send request reached the backend.
        waitFor(() -> backend.lastCode("13800000001", "post_certification") != null);
        // A wrong code first, which must give the incorrect-code toast; then the recorded code is
        // typed.
        type(cert, R.id.mtfCaptcha, "000000");
        click(cert, R.id.btnSubmit);
        waitForToast(cert.getString(R.string.e_msg_the_captcha_is_incorrect));
        type(cert, R.id.mtfCaptcha, backend.lastCode("13800000001", "post_certification"));
        click(cert, R.id.btnSubmit);
        Activity pending = nextFragment(RegisterResultFragment_.class);
        waitFor(() -> screen(pending).contains(pending.getString(R.string.e_msg_pending_massage)));
    }

    @Test
    // a tall screen, so that the pages under the company's header are laid out
    @Config(qualifiers = "w360dp-h1600dp")
    public void viewMyInstitutionAndItsProducts() {
        click(SettingsTest.personalCentre(), R.id.fivMyCompany);
        Activity company = next();
        assertEquals(InstitutionDetailActivity_.class, company.getClass());
        // one tab per product type the company issues
        waitFor(() -> screen(company).contains("华信财富管理有限公司\n华信财富是")
                && screen(company).contains("公募基金\n1\n信托\n2\n保险\n1\n"));
        // the company now issues a product of a fourth type: a pull to refresh adds its page
        synchronized (backend) {
            // find is private, so it is called by reflection; giving product 4 companyId 1 while
            // holding the backend's monitor keeps the edit from interleaving with other code
            // synchronized on it.
            JsonObject product = ReflectionHelpers.callInstanceMethod(backend, "find",
                    ReflectionHelpers.ClassParameter.from(String.class, "products"), ReflectionHelpers.ClassParameter.from(int.class, 4));
            product.addProperty("companyId", 1);
        }
        SwipeRefreshLayout refresh = view(company, R.id.verticalSwipeRefreshLayout);
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection and
        // called directly, as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> screen(company).contains("保险\n1\n资管计划\n1\n"));
        // Index 3 is the fourth page, the one the refresh added.
        AppTest.<ViewPager>view(company, R.id.viewPager).setCurrentItem(3);
        waitFor(() -> screen(company).contains("恒瑞优选资管计划"));
    }

    @Test
    public void applyToRegisterAnInstitution() {
        click(login(), R.id.tvToRegisterInstitution);
        Activity apply = next();
        assertEquals(RegisterInstitutionActivity.class, apply.getClass());
        // The form rows live in a RecyclerView, which creates rows only when laid out; a 6000 px
        // height lets all six exist.
        layout(apply, 6000);
        List<EditText> rows = new ArrayList<EditText>();
        edits(view(apply, R.id.recyclerView), rows);
        // Five values fill rows 0 to 4; row 5 is left for the SMS code.
        assertEquals(6, rows.size());
        String[] values = {"华泰财富", "华泰", "Tom", "li@huatai.cn", "13912345678"};
        for (int i = 0; i < values.length; i++) {
            rows.get(i).setText(values[i]);
        }
        click(apply, R.id.submitButton);
        // The Latin-letter name in row 2 is refused with a toast that starts with that field's
        // label; the next value passes.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("法人/委托人姓名"));
        rows.get(2).setText("李雷");
        click(apply, R.id.submitButton);
        // With row 5 still empty, the next check fails on the code.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码"));
        view(apply, R.id.countTextView).performClick();
        waitFor(() -> backend.lastCode("13912345678", "company_register") != null);
        rows.get(5).setText(backend.lastCode("13912345678", "company_register"));
        // The result panel stays GONE until a submission succeeds.
        assertEquals(View.GONE, view(apply, R.id.llResult).getVisibility());
        click(apply, R.id.submitButton);
        // the result fades in over the form, which is hidden once the fade ends
        waitFor(() -> {
            // Advances the main looper 100 ms per round so the fade animation can reach its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view(apply, R.id.llForm).getVisibility() == View.GONE;
        });
        assertTrue(screen(apply).contains("申请已提交"));
    }

    /** Lays the window out at a phone's width, as the screen does when shown. */
    static void layout(Activity activity, int height) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs fix the window at 1080 px wide and the given height, whatever the content
        // asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
    }

    static void edits(View v, List<EditText> out) {
        // Walks children in index order, so fields are collected in the order they appear in the
        // view tree.
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void getCertifiedAsFinancialPlanner() throws IOException {
        // Granted up front so the app's storage permission check passes when the image picker
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity centre = SettingsTest.personalCentre("13800000002", "赵强");
        click(centre, R.id.rlSaleCertificated);
        Intent opened = nextIntent();
        // The certification screen is a fragment hosted by a generic activity, named by this
        // extra.
        assertEquals(SalesCertificationFragment_.class.getName(), opened.getStringExtra("FragmentActivity.FRAGMENT_NAME"));
        Activity cert = start(opened);
        // Submitting with no images gives the front-missing toast; after the front is picked it
        // gives the back-missing toast.
        click(cert, R.id.btnSubmit);
        waitForToast(cert.getString(R.string.e_msg_card_positive_not_null));
        click(cert, R.id.ivCardPositive);
        pickFromGallery(cert, "front.png");
        click(cert, R.id.btnSubmit);
        waitForToast(cert.getString(R.string.e_msg_card_negative_not_null));
        click(cert, R.id.ivCardNegative);
        pickFromGallery(cert, "back.png");
        click(cert, R.id.btnSubmit);
        // With both images uploaded, the screen finishes with result code 1, which is handed back
        // to the centre so it shows the pending status.
        waitFor(cert::isFinishing);
        assertEquals(1, shadowOf(cert).getResultCode());
        shadowOf(centre).receiveResult(opened, 1, null);
        waitFor(() -> screen(centre).contains("审核中"));
    }

    @Test
    public void changeMyAvatar() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Activity centre = SettingsTest.personalCentre();
        click(centre, R.id.rlAvatar);
        Activity avatar = next();
        assertEquals(AvatarImageActivity_.class, avatar.getClass());
        // Waits until the avatar data has loaded before the menu is used.
        waitFor(() -> ReflectionHelpers.getField(avatar, "avatarAttribute") != null);
        click(avatar, R.id.ivRightImage1);
        // A null action takes the first intent started for a result, the crop screen.
        Intent crop = startedForResult(avatar, null);
        Activity cropper = start(crop);
        answerGallery(cropper, "avatar.png");
        waitFor(() -> ReflectionHelpers.getField(cropper, "mImagePath") != null);
        layout(cropper, 1920);
        click(cropper, R.id.btnSend);
        // Send finishes the cropper at once; its result intent is then handed to the avatar
        // screen.
        assertTrue(cropper.isFinishing());
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        waitForToast(avatar.getString(R.string.e_msg_update_successfully));
        String uploaded = UserManager.getInstance().getSalesPerformance().getSalesAvater();
        // The new avatar URL must differ from the seeded image path, and the profile must carry
        // the same URL.
        assertTrue(uploaded, !uploaded.endsWith("user/wangming.png"));
        assertEquals(uploaded, UserManager.getInstance().getProfile().getUserAvatar());
    }

    /** Picks the first entry of the latest menu and returns the intent the activity then started for a result. */
    static Intent startedForResult(Activity activity, String action) {
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Clicks entry 0 of the dialog's list through the view its adapter builds.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        ShadowActivity.IntentForResult[] get = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started intent off the queue, so with an action given, intents
        // with another action are passed over and lost.
        waitFor(() -> (get[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && (action == null || action.equals(get[0].intent.getAction())));
        return get[0].intent;
    }

    /** Answers the gallery intent the activity started with a new image. */
    public static void answerGallery(Activity activity, String name) throws IOException {
        ShadowActivity.IntentForResult[] get = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (get[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && Intent.ACTION_GET_CONTENT.equals(get[0].intent.getAction()));
        File image = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A small 64x40 image; PNG is lossless, so the quality argument has no effect.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file URI as the result's data, as a gallery answer would.
        shadowOf(activity).receiveResult(get[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Answers the image menu with "from the gallery" and the gallery with a new image. */
    static void pickFromGallery(Activity activity, String name) throws IOException {
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        answerGallery(activity, name);
        Object fragment = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        // Waits for the fragment's upLoading flag to turn false, so the next submit sees a
        // finished upload.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(fragment, "upLoading"));
    }
}
