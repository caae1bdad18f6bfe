/*
 * Tests the commission screens end to end: the income screen, the withdraw form and the steps it
 * starts for a missing identity, bank card or withdraw password. It also covers changing and
 * resetting that password, the withdrawal history and its details, and the rate tiers on a
 * product. openCommission signs a user in and opens the commission screen from the home tab, and
 * openApply and passwordSheet build on it to reach the password sheet. pickBank, type and click
 * fill in and tap the forms. Results are checked on screen, by toasts, and through WithdrawApi or
 * SalesApi.
 */
package com.talraria.android.commission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.Card;
import com.cyvato.spfs.client.model.PostSalesWithdrawBody;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.card.CardTest;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.common.MaterialTextField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.talraria.android.article.CommunityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Commission income, the withdrawal chain, bank card, withdraw password, history, tiers. */
public class CommissionTest extends AppTest {

    /** Signs in, opens the main window and taps the home tab's commission entry. */
    static Activity openCommission(String mobile, String name) {
        signIn(mobile, "123456");
        // Built with setup(), so the main window has been created, started and resumed before the
        // test waits for the user's name.
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> screen(main).contains(name));
        // next returns the screen started by this tap.
        view(main, R.id.myCommission).performClick();
        return next();
    }

    /** Opens the withdraw form as 王明, who has every prerequisite, and waits for his card. */
    static Activity openApply() {
        Activity commission = openCommission("13800000000", "王明");
        click(commission.getWindow().getDecorView(), "申请提现");
        Activity apply = next();
        // The card's ending appears once the form's data has loaded, and later row taps rely on
        // that data.
        waitFor(() -> screen(apply).contains("尾号：3445"));
        return apply;
    }

    /** Picks the row, taps withdraw and waits for the password sheet. */
    static Dialog passwordSheet(Activity apply, String row) {
        // A row must be picked before withdraw; otherwise the form answers with a pick-an-order
        // toast instead of the sheet, as applyChecksTheEntryAndThePassword shows.
        click(apply.getWindow().getDecorView(), row);
        view(apply, R.id.btnWithdraw).performClick();
        // The sheet is recognized by its password field, so any other latest dialog keeps the wait
        // going.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etPassword) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the bank in the card screen's picker once the bank list has arrived. */
    static void pickBank(Activity card, int index) {
        waitFor(() -> {
            // Each poll opens the picker again. While the bank list has not arrived, the picker is
            // cancelled and the poll returns false; once it has, the value index is set and
            // confirmed.
            view(card, R.id.cbBank).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker banks = picker.findViewById(R.id.npOption1);
            // Loaded means the picker reaches index and its first label is non-blank; for index 4,
            // the maximum must be at least 4.
            boolean loaded = banks.getMaxValue() >= index && banks.getDisplayedValues()[0].length() > 0;
            // The value is set before the confirm tap, so the confirm reads the chosen bank.
            banks.setValue(index);
            picker.findViewById(loaded ? R.id.tvConfirm : R.id.tvCancel).performClick();
            return loaded;
        });
    }

    static void type(Activity activity, int id, String text) {
        // EditViewWithTitle wraps an edit field, and the text goes into that inner field.
        AppTest.<EditViewWithTitle>view(activity, id).getEditView().setText(text);
    }

    /** Taps the shown view whose text is exactly this text (or the row holding it). */
    static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("not shown: " + text);
        }
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // row holding a label. If none has one, the loop stops at the topmost view and that view
        // is clicked.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * The 2000 dp tall screen qualifier lets every row of the income list be laid out at once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void commissionIncomeShowsOrderCommissionsAndCampaignRewards() {
        Activity commission = openCommission("13800000000", "王明");
        // The campaign reward row arrives last after loading, so waiting for it means the other
        // checked texts are present.
        waitFor(() -> screen(commission).contains("\"年末冲刺奖励\"活动奖励"));
        String shown = screen(commission);
        assertTrue(shown, shown.contains("12300.0") && shown.contains("11300.0") && shown.contains("佣金明细")
                && shown.contains("张伟") && shown.contains("10000.00") && shown.contains("已入账"));
    }

    @Test
    public void withdrawRunsEachMissingStepThenApplies() throws Exception {
        // This user has no identity, card or withdraw password yet, so the apply tap leads through
        // each step in turn.
        Activity commission = openCommission("13800000002", "赵强");
        click(commission.getWindow().getDecorView(), "申请提现");
        Activity auth = next();
        type(auth, R.id.evwtIdentify, "11010119900101123X");
        view(auth, R.id.btnNext).performClick();

        Activity card = next();
        pickBank(card, 0);
        type(card, R.id.evwtBankCard, "6222020200112230000");
        view(card, R.id.btnNext).performClick();

        Activity password = next();
        type(password, R.id.evwtPassword, "112233");
        type(password, R.id.evwtConfirmPassword, "112233");
        view(password, R.id.btnNext).performClick();

        Activity apply = next();
        waitFor(() -> screen(apply).contains("尾号：0000"));
        Dialog sheet = passwordSheet(apply, "稳盈1号集合资金信托计划");
        ((EditText) sheet.findViewById(R.id.etPassword)).setText("112233");
        sheet.findViewById(R.id.btnOk).performClick();
        waitFor(() -> view(apply, R.id.flSubmitSuccess).getVisibility() == View.VISIBLE);
        // After the submit, the backend must list no commissions left to withdraw for this user.
        assertEquals(0, new WithdrawApi().getSalesWithdraw().getCommissions().size());
        // his one commission row shows the list title, whose 查看全部 opens his withdrawal history
        click(commission.getWindow().getDecorView(), "查看全部");
        Activity history = next();
        waitFor(() -> screen(history).contains("处理中"));
    }

    @Test
    public void changeBankCard() throws Exception {
        Activity apply = openApply();
        click(apply.getWindow().getDecorView(), "更换银行卡");
        Activity card = next();
        waitFor(() -> screen(card).contains("中国工商银行"));
        // An empty card number must be refused before anything is saved.
        type(card, R.id.evwtBankCard, "");
        view(card, R.id.btnNext).performClick();
        waitForToast("卡号不能为空");

        // Bank 4 in the picker is the bank whose name the saved card is checked against below.
        pickBank(card, 4);
        type(card, R.id.evwtBankCard, "6225880011112222");
        click(card.getWindow().getDecorView(), "保存");
        waitFor(() -> card.isFinishing());
        // The saved card is read back from the backend, and the first card must be the changed
        // one.
        Card saved = new WithdrawApi().listCard().get(0);
        assertEquals("招商银行 6225880011112222", saved.getBankName() + " " + saved.getCardNumber());
    }

    @Test
    public void changeAndResetWithdrawPassword() {
        Activity apply = openApply();
        Dialog sheet = passwordSheet(apply, "年末冲刺奖励");
        sheet.findViewById(R.id.btnChangePassword).performClick();
        Activity change = next();
        // 654321 is this user's current password, the same one the order-withdrawal test posts
        // with.
        AppTest.<MaterialTextField>view(change, R.id.mtfOldPassword).setValue("654321");
        AppTest.<MaterialTextField>view(change, R.id.mtfNewPassword).setValue("111111");
        AppTest.<MaterialTextField>view(change, R.id.mtfConfirmPassword).setValue("111111");
        view(change, R.id.btnChangePassword).performClick();
        waitForToast("密码修改成功");

        // The sheet stays open behind the change screen, so its forget-password link can start the
        // reset flow.
        sheet.findViewById(R.id.btnForgetPassword).performClick();
        Activity code = next();
        view(code, R.id.btnSendCaptcha).performClick();
        waitForToast("验证码已发送");
        // The captcha is taken from backend.lastCode for this mobile and purpose.
        AppTest.<MaterialTextField>view(code, R.id.mtfCaptcha).setValue(backend.lastCode("13800000000", "forget_withdraw_password"));
        AppTest.<MaterialTextField>view(code, R.id.mtfIdentify).setValue("110101198801011234");
        view(code, R.id.btnNext).performClick();
        Activity reset = next();
        AppTest.<MaterialTextField>view(reset, R.id.mtfNewPassword).setValue("222222");
        AppTest.<MaterialTextField>view(reset, R.id.mtfConfirmPassword).setValue("222222");
        view(reset, R.id.btnSubmit).performClick();
        waitForToast("密码重置成功");

        ((EditText) sheet.findViewById(R.id.etPassword)).setText("222222");
        // The password set by the reset must now be accepted by the same sheet.
        sheet.findViewById(R.id.btnOk).performClick();
        waitFor(() -> view(apply, R.id.flSubmitSuccess).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withdrawHistoryAndCampaignDetail() {
        Activity commission = openCommission("13800000000", "王明");
        // Waits for the link first, because click fails at once when the text is absent.
        waitFor(() -> find(commission.getWindow().getDecorView(), "查看全部") != null);
        click(commission.getWindow().getDecorView(), "查看全部");
        Activity history = next();
        waitFor(() -> screen(history).contains("提现成功"));
        click(history.getWindow().getDecorView(), "提现成功");
        Activity detail = next();
        waitFor(() -> screen(detail).contains("新人首单奖励"));
        String shown = screen(detail);
        // A campaign withdrawal must show its bank card and amount, and no order section.
        assertTrue(shown, shown.contains("800.00") && shown.contains("中国工商银行(3445)") && !shown.contains("订单"));
        view(detail, R.id.l_ll_activity_name).performClick();
        // The campaign row opens WebViewActivity; only the start of its URL extra is checked.
        assertTrue(nextIntent().getStringExtra("WebViewActivity.URL").startsWith("https://share.example.cn/campaign/2?version="));
    }

    @Test
    public void orderWithdrawalDetailLinksToOrderClientAndProduct() throws Exception {
        Activity commission = openCommission("13800000000", "王明");
        PostSalesWithdrawBody body = new PostSalesWithdrawBody();
        body.setCardId(1);
        body.setTransactionId(1);
        body.setPassword("654321");
        // Posts a withdrawal for transaction 1 on card 1 straight through the API, so the history
        // holds a processing entry for an order.
        new WithdrawApi().postSalesWithdraw(body);
        waitFor(() -> find(commission.getWindow().getDecorView(), "查看全部") != null);
        click(commission.getWindow().getDecorView(), "查看全部");
        Activity history = next();
        waitFor(() -> screen(history).contains("处理中"));
        click(history.getWindow().getDecorView(), "处理中");
        Activity detail = next();
        waitFor(() -> screen(detail).contains("20261101000001"));
        // An order withdrawal hides the campaign section and links to the order, the client and
        // the product, each by id.
        assertFalse(view(detail, R.id.llActivity).isShown());
        view(detail, R.id.ll_order).performClick();
        assertEquals(1, nextIntent().getIntExtra("ORDER_ID", 0));
        view(detail, R.id.ll_client).performClick();
        assertEquals(3, nextIntent().getIntExtra("CLIENT_ID", 0));
        view(detail, R.id.l_ll_product).performClick();
        assertEquals(1, nextIntent().getIntExtra("SalesProductDetailActivity.product_id", 0));
    }

    @Test
    public void commissionAndReturnRateTiers() {
        signIn();
        Activity product = start(new Intent(RuntimeEnvironment.getApplication(), SalesProductDetailActivity_.class)
                .putExtra("SalesProductDetailActivity.product_id", 1));
        waitFor(() -> screen(product).contains("稳盈1号集合资金信托计划"));
        view(product, R.id.tvCommissionRate).performClick();
        // Each tier screen is the next started screen, and its text must show the title and both
        // tier rates.
        String rates = screen(next());
        assertTrue(rates, rates.contains("返佣比例") && rates.contains("1.00%") && rates.contains("1.20%"));
        view(product, R.id.llViewAnnualizedReturn).performClick();
        String returns = screen(next());
        assertTrue(returns, returns.contains("预期收益率") && returns.contains("7.00%") && returns.contains("7.20%"));
    }

    @Test
    public void emptyIncomeInvitesAndPrerequisiteStepsCheckTheirInputs() throws Exception {
        // Approves this mobile on the backend first, so this user can open the commission screen
        // while having no income rows.
        backend.approve("13800000001");
        Activity commission = openCommission("13800000001", "李华");
        // no row (李华, newly approved): the empty state's invite launches the rocket, then the share
        waitFor(() -> view(commission, R.id.btnInvited).isShown());
        view(commission, R.id.btnInvited).performClick();
        // Two seconds of main-looper time pass before the rocket is checked, by which point it
        // must be invisible.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view(commission, R.id.ivRocket).getVisibility());
        CardTest.shareOnWeChat();
        click(commission.getWindow().getDecorView(), "申请提现");
        Activity auth = next();
        view(auth, R.id.btnNext).performClick();
        waitForToast("身份证号不能为空");
        // Seventeen characters are refused for length; the 18-character value ending in X then
        // passes.
        type(auth, R.id.evwtIdentify, "11010119900101123");
        view(auth, R.id.btnNext).performClick();
        waitForToast("身份必须是18位");
        type(auth, R.id.evwtIdentify, "11010119900101123X");
        view(auth, R.id.btnNext).performClick();

        // no bank picked: the card screen asks for one and stays
        Activity card = next();
        type(card, R.id.evwtBankCard, "6222020200112230000");
        view(card, R.id.btnNext).performClick();
        waitForToast("请选择银行");
        pickBank(card, 0);
        view(card, R.id.btnNext).performClick();
        Activity password = next();
        // The card has been stored by the time the password screen opens, before any password is
        // set.
        assertEquals(1, new WithdrawApi().listCard().size());
        // Five characters fall below the six-to-twenty range; next, two six-digit values that
        // differ must be refused.
        type(password, R.id.evwtPassword, "12345");
        type(password, R.id.evwtConfirmPassword, "12345");
        view(password, R.id.btnNext).performClick();
        waitForToast("密码长度须为6到20位");
        type(password, R.id.evwtPassword, "123456");
        type(password, R.id.evwtConfirmPassword, "123457");
        view(password, R.id.btnNext).performClick();
        waitForToast("两次输入的密码不一致");
        // Neither refused attempt may have stored a withdraw password.
        assertFalse(new SalesApi().getSalesPerformance().getHasWithdrawPassword());
    }

    @Test
    public void applyChecksTheEntryAndThePassword() throws Exception {
        Activity apply = openApply();
        // Without a picked row, withdraw must answer with a pick-an-order toast.
        view(apply, R.id.btnWithdraw).performClick();
        waitForToast("请选择订单");
        Dialog sheet = passwordSheet(apply, "年末冲刺奖励");
        EditText password = (EditText) sheet.findViewById(R.id.etPassword);
        password.setText("12345");
        sheet.findViewById(R.id.btnOk).performClick();
        waitForToast("密码长度须为6到20位");
        password.setText("000000");
        sheet.findViewById(R.id.btnOk).performClick();
        waitForToast("提现密码错误");
        // A wrong password keeps the sheet open and leaves both commissions unwithdrawn.
        assertTrue(sheet.isShowing());
        assertEquals(2, new WithdrawApi().getSalesWithdraw().getCommissions().size());
    }

    @Test
    public void withdrawPasswordChangeAndResetRejectWrongInputs() {
        Activity apply = openApply();
        Dialog sheet = passwordSheet(apply, "年末冲刺奖励");
        sheet.findViewById(R.id.btnChangePassword).performClick();
        Activity change = next();
        // 111111 is not this user's current password, so the change must be refused.
        AppTest.<MaterialTextField>view(change, R.id.mtfOldPassword).setValue("111111");
        AppTest.<MaterialTextField>view(change, R.id.mtfNewPassword).setValue("222222");
        AppTest.<MaterialTextField>view(change, R.id.mtfConfirmPassword).setValue("222222");
        view(change, R.id.btnChangePassword).performClick();
        waitForToast("原密码不正确");

        sheet.findViewById(R.id.btnForgetPassword).performClick();
        Activity code = next();
        // The identity is filled but the captcha is not. Next, a captcha with a ten-digit identity
        // must be refused for its format, and the screen stays open.
        AppTest.<MaterialTextField>view(code, R.id.mtfIdentify).setValue("110101198801011234");
        view(code, R.id.btnNext).performClick();
        waitForToast("验证码不能为空");
        AppTest.<MaterialTextField>view(code, R.id.mtfCaptcha).setValue("123456");
        AppTest.<MaterialTextField>view(code, R.id.mtfIdentify).setValue("1101011988");
        view(code, R.id.btnNext).performClick();
        waitForToast("身份证号码格式不正确");
        assertFalse(code.isFinishing());
    }
}
