package com.talraria.android.commission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvato.spfs.client.api.WithdrawApi;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.view.common.EditViewWithTitle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 56 to 61: commission income, the withdrawal chain, bank card, withdraw password, history, tiers. */
public class CommissionTest extends AppTest {

    /** Signs in, opens the main window and taps the home tab's commission entry. */
    static Activity openCommission(String mobile, String name) {
        signIn(mobile, "123456");
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> screen(main).contains(name));
        view(main, R.id.myCommission).performClick();
        return next();
    }

    static void type(Activity activity, int id, String text) {
        AppTest.<EditViewWithTitle>view(activity, id).getEditView().setText(text);
    }

    /** Taps the shown view whose text is exactly this text (or the row holding it). */
    static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commissionIncomeShowsOrderCommissionsAndCampaignRewards() {
        Activity commission = openCommission("13800000000", "王明");
        waitFor(() -> screen(commission).contains("\"年末冲刺奖励\"活动奖励"));
        String shown = screen(commission);
        assertTrue(shown, shown.contains("12300.0") && shown.contains("11300.0") && shown.contains("佣金明细"));
    }

    @Test
    public void withdrawRunsEachMissingStepThenApplies() throws Exception {
        Activity commission = openCommission("13800000002", "赵强");
        click(commission.getWindow().getDecorView(), "申请提现");
        Activity auth = next();
        type(auth, R.id.evwtIdentify, "11010119900101123X");
        view(auth, R.id.btnNext).performClick();

        Activity card = next();
        waitFor(() -> {
            view(card, R.id.cbBank).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        type(card, R.id.evwtBankCard, "6222020200112230000");
        view(card, R.id.btnNext).performClick();

        Activity password = next();
        type(password, R.id.evwtPassword, "112233");
        type(password, R.id.evwtConfirmPassword, "112233");
        view(password, R.id.btnNext).performClick();

        Activity apply = next();
        waitFor(() -> screen(apply).contains("尾号：0000"));
        click(apply.getWindow().getDecorView(), "稳盈1号集合资金信托计划");
        view(apply, R.id.btnWithdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etPassword) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etPassword)).setText("112233");
        sheet.findViewById(R.id.btnOk).performClick();
        waitFor(() -> view(apply, R.id.flSubmitSuccess).getVisibility() == View.VISIBLE);
        assertEquals(0, new WithdrawApi().getSalesWithdraw().getCommissions().size());
    }
}
