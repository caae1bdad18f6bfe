/*
 * Robolectric tests that drive the sales order flows through the real screens. Fragments are
 * started inside the generic FragmentActivity container by naming them in an extra, and after each
 * change the order detail is opened again so its fields come from a fresh load. Helpers pair a
 * started-for-result intent with the activity it opens: they start the child, act on it, check
 * that it finished and pass its result code and data back to the parent with receiveResult, which
 * Robolectric needs done by hand. Some tests first create orders directly through the API client,
 * so the screen under test opens on a known order. When a test expects the same toast twice, it
 * resets the toast record between the two steps.
 */
package com.talraria.android.order;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.fragment.sales.order.OrderDetailFragment_;

import com.afollestad.materialdialogs.DialogAction;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.SalesCreateOrderBody;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders jobs: browse, place, buy units, view, confirm, cancel, contract, declare, memos. */
public class OrdersTest extends AppTest {

    /**
     * FragmentActivity reads the class name of the fragment to show from this extra;
     * HomeTest.opens reads the same key back.
     */
    static Intent screenOf(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        return intent.putExtra("FragmentActivity.FRAGMENT_NAME", fragment.getName());
    }

    static Activity detail(int orderId) {
        // The order id goes in the ORDER_ID extra.
        Activity a = start(screenOf(OrderDetailFragment_.class).putExtra("ORDER_ID", orderId));
        // Waits until the order number is shown, so callers can read fields of the loaded order.
        // The instanceof check also returns false while the view is still absent, so the wait
        // keeps polling instead of failing.
        waitFor(() -> view(a, R.id.tvOrderNumber) instanceof TextView && ((TextView) view(a, R.id.tvOrderNumber)).length() > 0);
        return a;
    }

    static String tabCount(Activity a, int tab) {
        // The tab argument is a position in the tab strip; its count badge is the tvNumbers text
        // inside that tab.
        SmartTabLayout tabs = view(a, R.id.tabs);
        return ((TextView) tabs.getTabAt(tab).findViewById(R.id.tvNumbers)).getText().toString();
    }

    /** The screen the app opened for a result: types the text, saves, and hands the result back. */
    static void input(Activity parent, String text) {
        // The parent's click must already have started the request, because this consumes the next
        // started intent.
        Intent request = nextIntent();
        Activity child = start(request);
        AppTest.<EditText>view(child, R.id.etText).setText(text);
        // tvRightText2 is the save action. After a valid entry the child is finishing with its
        // result set, and back checks exactly that.
        view(child, R.id.tvRightText2).performClick();
        back(parent, request, child);
    }

    static void back(Activity parent, Intent request, Activity child) {
        // A child that refused the input stays open, so this assertion fails before any result is
        // handed back.
        assertTrue(child.isFinishing());
        // The parent receives the child's own result code and data, as if the framework had
        // returned them for this request.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the list row that shows this text. */
    static void tapRow(View root, String text) {
        // The text may sit deep inside a row's layout, so the loop climbs to the direct child of
        // the RecyclerView, the row view that carries the click handling.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        // Depth-first search over the view itself and then each child in order. The first TextView
        // whose whole text equals the argument wins, so with duplicate texts the earliest in
        // layout order is returned. contentEquals compares characters, so styled text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The instanceof test in the loop condition means a view that is not a group is never
        // asked for children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Activity client(int id) {
        // The client is chosen by the CLIENT_ID extra; a filled name shows that the detail has
        // loaded.
        Activity a = start(new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity_.class).putExtra("CLIENT_ID", id));
        waitFor(() -> AppTest.<TextView>view(a, R.id.tvClientName).length() > 0);
        return a;
    }

    /** A client's orders, opened from the client's detail: counts per tab, its rows only. */
    @Test
    public void browseOrdersOfAClient() {
        signIn();
        Activity client = client(3);
        view(client, R.id.llOrder).performClick();
        Activity orders = next();
        // Waiting for tab 2 to read 1 ensures the counts have arrived before the other tabs are
        // read: none in tab 0 and one in tab 4 for client 3.
        waitFor(() -> "1".equals(tabCount(orders, 2)));
        assertEquals("0", tabCount(orders, 0));
        assertEquals("1", tabCount(orders, 4));
    }

    static RecyclerView fullList(View v) {
        // Matches only a RecyclerView holding more than two items, so it skips small lists and
        // finds the order list only once a page has filled it.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 2) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = fullList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 20 orders a page; scrolling to the end loads the next page. */
    @Test
    public void ordersComeTwentyAPage() throws Exception {
        signIn();
        // 21 orders are one more than a page of 20, so the last one can appear only through the
        // next page.
        for (int i = 0; i < 21; i++) {
            signingOrder();
        }
        Activity a = start(screenOf(com.talraria.android.fragment.sales.order.OrderManageFragment_.class)
                .putExtra("OrderManageFragment.CURRENT_STATUS", 1).putExtra("OrderManageFragment.CUSTOMER_ID", 5));
        // The tab already counts 21 while the list holds one page, which is what the next lines
        // rely on.
        waitFor(() -> "21".equals(tabCount(a, 1)) && fullList(a.getWindow().getDecorView()) != null);
        RecyclerView list = fullList(a.getWindow().getDecorView());
        RecycleViewAdapter<?> rows = (RecycleViewAdapter<?>) list.getAdapter();
        // Only 20 rows are loaded although the tab counts 21, which shows the page limit.
        assertEquals(20, rows.getAdapterItemCount());
        // Scrolling far past the end reaches the last row, which triggers loading the next page;
        // the adapter then grows to 21.
        list.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapterItemCount() == 21);
    }

    /** An order's detail, its status history, product and client. */
    @Test
    public void viewAnOrder() {
        signIn();
        Activity a = detail(3);
        view(a, R.id.llForwardStatusRecord).performClick();
        Activity history = next();
        // (?s) lets . match line breaks, so the two status texts may sit in different views; the
        // pattern also requires the first text to appear before the second.
        assertTrue(screen(history).matches("(?s).*待付款.*已预约.*"));
        assertFalse(screen(history).contains("未通过原因"));
        view(a, R.id.llProductDetail).performClick();
        // Product 1 and client 3 are the ids behind seeded order 3. The default 0 of getIntExtra
        // would fail the check if the extra were missing.
        assertEquals(1, nextIntent().getIntExtra("SalesProductDetailActivity.product_id", 0));
        view(a, R.id.llClientProfile).performClick();
        assertEquals(3, nextIntent().getIntExtra("CLIENT_ID", 0));
    }

    /** An order for a client, from the client's detail: product picked, real name, amount; the list shows it. */
    @Test
    public void placeAnOrderForAClient() {
        signIn();
        Activity client = client(5);
        view(client, R.id.btnBook).performClick();
        Activity form = next();
        view(form, R.id.fivProductName).performClick();
        Intent request = nextIntent();
        Activity picker = start(request);
        // The product picker loads its list asynchronously, so the row is tapped only once its
        // text exists.
        waitFor(() -> find(picker.getWindow().getDecorView(), "安享年金保险") != null);
        tapRow(picker.getWindow().getDecorView(), "安享年金保险");
        // back passes the picker's result to the form as the answer to its request.
        back(form, request, picker);
        view(form, R.id.rlCusRealName).performClick();
        input(form, "陈静");
        view(form, R.id.fivInvestAmount).performClick();
        // The amount is entered in units of 10,000 (万): this 5 matches the 50,000 of signingOrder,
        // and the list later shows 120 as 120万.
        input(form, "5");
        view(form, R.id.btnOrderSure).performClick();
        waitForToast("添加成功");
        Activity orders = next();
        // Saving finishes the form and opens the order list, which must show the new order's
        // product, its real name and a count of one in tab 1.
        waitFor(() -> screen(orders).contains("安享年金保险") && screen(orders).contains("陈静") && "1".equals(tabCount(orders, 1)));
    }

    /** From the orders tab "+": client and product pickers, real name, amount, remark, a contract application. */
    @Test
    public void placeAnOrderFromTheOrdersTab() {
        signIn();
        Activity tab = start(screenOf(com.talraria.android.fragment.sales.order.OrderManageFragment_.class));
        // ivRightImage1 is the "+" in the tab's header that opens the order form.
        view(tab, R.id.ivRightImage1).performClick();
        Activity form = next();
        view(form, R.id.fivCustomer).performClick();
        Intent request = nextIntent();
        Activity clients = start(request);
        waitFor(() -> find(clients.getWindow().getDecorView(), "陈静") != null);
        tapRow(clients.getWindow().getDecorView(), "陈静");
        back(form, request, clients);
        view(form, R.id.fivProductName).performClick();
        request = nextIntent();
        Activity products = start(request);
        waitFor(() -> find(products.getWindow().getDecorView(), "稳盈1号集合资金信托计划") != null);
        tapRow(products.getWindow().getDecorView(), "稳盈1号集合资金信托计划");
        back(form, request, products);
        view(form, R.id.rlCusRealName).performClick();
        input(form, "陈静");
        view(form, R.id.fivInvestAmount).performClick();
        input(form, "120");
        view(form, R.id.fivRemark).performClick();
        // The remark screen is taken with next and its save is not passed back through back,
        // unlike the inputs above.
        Activity remark = next();
        AppTest.<EditText>view(remark, R.id.etContent).setText("年底前打款");
        view(remark, R.id.tvRightText2).performClick();
        view(form, R.id.fivContractNumber).performClick();
        // The contract field opens a dialog; tvApplyContract chooses to apply for a contract
        // instead of entering a number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvApplyContract).performClick();
        view(form, R.id.btnOrderSure).performClick();
        waitForToast("添加成功");
        // Success finishes the form, and the tab it came from shows the new order with its
        // contract state.
        waitFor(() -> form.isFinishing() && screen(tab).contains("合同申请中") && "1".equals(tabCount(tab, 1)));
        assertTrue(screen(tab).contains("120万"));
    }

    /** Each missing or wrong field shows its message and places nothing. */
    @Test
    public void orderFormChecks() {
        signIn();
        // The activity is built through a controller rather than start, so it can be paused,
        // stopped and destroyed at the end. The extras set the bounds the checks use: a minimum of
        // 1,000,000, a maximum of 30,000,000 and a purchase unit of 100,000.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, screenOf(com.talraria.android.fragment.sales.order.ProductOrderFragment_.class)
                .putExtra("ProductOrderFragment.product_id", 1).putExtra("ProductOrderFragment.product_name", "稳盈1号集合资金信托计划")
                .putExtra("ProductOrderFragment.MIN_MUM_AMOUNT", 1000000f).putExtra("ProductOrderFragment.MAX_MUN_AMOUNT", 30000000f)
                .putExtra("ProductOrderFragment.PURCHASE_UNIT", 100000f)).setup();
        Activity form = controller.get();
        // Submitting the empty form stops at the first check, the missing client.
        view(form, R.id.btnOrderSure).performClick();
        waitForToast("请选择客户");
        view(form, R.id.fivIdentity).performClick();
        Intent request = nextIntent();
        Activity id = start(request);
        AppTest.<EditText>view(id, R.id.etText).setText("12345");
        view(id, R.id.tvRightText2).performClick();
        // The identity editor rejects 12345 and stays open instead of returning it.
        waitForToast("身份证号不正确");
        assertFalse(id.isFinishing());
        view(form, R.id.rlCusRealName).performClick();
        request = nextIntent();
        Activity name = start(request);
        AppTest.<EditText>view(name, R.id.etText).setText("A");
        view(name, R.id.tvRightText2).performClick();
        // A one-character name is below the two-character minimum, so that editor stays open too.
        waitForToast("真实姓名为2-10个字");
        assertFalse(name.isFinishing());
        view(form, R.id.fivInvestAmount).performClick();
        request = nextIntent();
        Activity amount = start(request);
        AppTest.<EditText>view(amount, R.id.etText).setText("50");
        view(amount, R.id.tvRightText2).performClick();
        // In units of 万, 50 is 500,000, under the 1,000,000 minimum. 105 is 1,050,000: above the
        // minimum, but 10.5 times the 100,000 unit, so the multiple check refuses it.
        waitForToast("投资金额不能小于100万元");
        AppTest.<EditText>view(amount, R.id.etText).setText("105");
        view(amount, R.id.tvRightText2).performClick();
        waitForToast("投资金额须为10万元的整数倍");
        assertFalse(amount.isFinishing());
        // once the form is closed, the event bus lets it go
        Object fragment = controller.get().getSupportFragmentManager().getFragments().get(0);
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    /** Cancel a new order: an empty reason is refused, then the order is canceled. */
    @Test
    public void cancelAnOrder() {
        signIn();
        // Order 2 is a new order, so the detail offers cancelling it.
        Activity a = detail(2);
        view(a, R.id.btnCancelBook).performClick();
        // The reason prompt is a DialogFragment in the platform fragment manager, added
        // asynchronously, so the test waits for its tag.
        waitFor(() -> a.getFragmentManager().findFragmentByTag("InputDialog") != null);
        View dialog = ((DialogFragment) a.getFragmentManager().findFragmentByTag("InputDialog")).getView();
        // Confirming with no text fails the 1 to 40 character check and leaves the dialog open, so
        // the same view is filled in and confirmed again.
        dialog.findViewById(R.id.tvOK).performClick();
        waitForToast("请输入1到40个字的原因");
        ((EditText) dialog.findViewById(R.id.etContent)).setText("客户改投其他产品");
        dialog.findViewById(R.id.tvOK).performClick();
        waitForToast("取消成功");
        // Opening the detail again reloads the order, so the status below comes from a fresh load
        // and not from the old screen.
        Activity again = detail(2);
        assertEquals("已取消", AppTest.<TextView>view(again, R.id.tvOrderStatus).getText().toString());
        // Once the order is cancelled, its cancel button is no longer shown.
        assertFalse(view(again, R.id.btnCancelBook).isShown());
    }

    /** Confirm a new order: the real name, then a contract number or application, are required. */
    @Test
    public void confirmANewOrder() {
        signIn();
        Activity a = detail(2);
        // On a new order this button confirms; on a signing order the same button adds a contract.
        assertEquals("确认订单", AppTest.<TextView>view(a, R.id.btnConfirmBook).getText().toString());
        view(a, R.id.btnConfirmBook).performClick();
        Activity confirm = next();
        view(confirm, R.id.btnOrderSure).performClick();
        // The checks run in order: the name first, then the contract.
        waitForToast("姓名不能为空");
        view(confirm, R.id.rlCusRealName).performClick();
        input(confirm, "刘芳");
        view(confirm, R.id.btnOrderSure).performClick();
        waitForToast("请填写合同号或申请合同");
        view(confirm, R.id.rlContractNum).performClick();
        // tvHasContractNum chooses entering an existing number, which starts the text editor that
        // input then fills.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHasContractNum).performClick();
        input(confirm, "HT2026009");
        view(confirm, R.id.btnOrderSure).performClick();
        waitForToast("确认成功");
        Activity again = detail(2);
        assertEquals("HT2026009", AppTest.<TextView>view(again, R.id.tvContractNum).getText().toString());
        // Confirming with a contract number moves the order to unpaid.
        assertEquals("未支付", AppTest.<TextView>view(again, R.id.tvOrderStatus).getText().toString());
    }

    /**
     * Accepts the most recent dialog through its positive button; used after actions that ask
     * before they proceed.
     */
    static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Units of a type-1 product, from its detail once it is in my shop: client and unit count. */
    @Test
    public void buyUnitsOfAFund() {
        signIn();
        // The product detail is chosen by the SalesProductDetailActivity.product_id extra.
        Activity product = start(new Intent(RuntimeEnvironment.getApplication(), SalesProductDetailActivity_.class)
                .putExtra("SalesProductDetailActivity.product_id", 3));
        waitFor(() -> screen(product).contains("成长精选混合基金"));
        view(product, R.id.btnOrderProduct).performClick();
        // Ordering is refused until the product has been added to the shop.
        waitForToast(product.getString(R.string.sales_product_please_add_first));
        view(product, R.id.btnProduct).performClick();
        waitFor(() -> product.getFragmentManager().findFragmentByTag("InputDialog") != null);
        ((DialogFragment) product.getFragmentManager().findFragmentByTag("InputDialog")).getView().findViewById(R.id.tvOK).performClick();
        waitForToast("添加成功");
        // Clears the toasts recorded so far before the purchase steps.
        ShadowToast.reset();
        view(product, R.id.btnOrderProduct).performClick();
        Activity buy = next();
        view(buy, R.id.fivCustomer).performClick();
        Intent request = nextIntent();
        Activity picker = start(request);
        waitFor(() -> find(picker.getWindow().getDecorView(), "陈静") != null);
        tapRow(picker.getWindow().getDecorView(), "陈静");
        back(buy, request, picker);
        view(buy, R.id.fivPriceOfPer).performClick();
        request = nextIntent();
        Activity units = start(request);
        AppTest.<EditText>view(units, R.id.etText).setText("500");
        view(units, R.id.tvRightText2).performClick();
        // 500 units lie outside the 1,000 to 5,000,000 range, so the editor stays open; 3,500 lies
        // inside and is accepted.
        waitForToast("购买份数须在1000到5000000份之间");
        AppTest.<EditText>view(units, R.id.etText).setText("3500");
        view(units, R.id.tvRightText2).performClick();
        back(buy, request, units);
        view(buy, R.id.btnSure).performClick();
        waitForToast("添加成功");
        Activity orders = next();
        // Tab 0 now counts two orders, and the new one shows its 3,500 units.
        waitFor(() -> "2".equals(tabCount(orders, 0)) && screen(orders).contains("3500"));
    }

    /** A signing order of 陈静 for 安享年金保险 (5万), placed through the client as the order form does; returns its id. */
    static int signingOrder() throws Exception {
        // Product 2, payment method 1 and an amount of 50,000, placed for customer 5 through the
        // same API client the order form uses.
        SalesCreateOrderBody body = new SalesCreateOrderBody();
        body.setProductId(2);
        body.setPaymentMethodId(1);
        body.setTotalAmount(50000f);
        new OrderApi().salesCreateOrder(5, body);
        // Returns the id of the first order in this listing for customer 5, which the callers take
        // to be the order just placed.
        return new OrderApi().listSalesOrdersV2(Arrays.asList(8), 5, 0, 20, 0).get(0).getOrderId();
    }

    /** On a signing order, add a contract number (the order is confirmed) or apply for one. */
    @Test
    public void addAContractToASigningOrder() throws Exception {
        signIn();
        // Each half of the test creates its own signing order, so the contract added first does
        // not change the order used second.
        Activity a = detail(signingOrder());
        assertEquals("添加合同", AppTest.<TextView>view(a, R.id.btnConfirmBook).getText().toString());
        view(a, R.id.btnConfirmBook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHasContractNum).performClick();
        // input fills the number editor and passes its result back to this detail screen, which
        // then updates itself.
        input(a, "HT2026010");
        // The status is awaited on the same screen, without reopening it, because the detail
        // refreshes after the result arrives.
        waitFor(() -> "未支付".contentEquals(AppTest.<TextView>view(a, R.id.tvOrderStatus).getText()));
        assertEquals("HT2026010", AppTest.<TextView>view(a, R.id.tvContractNum).getText().toString());

        Activity b = detail(signingOrder());
        view(b, R.id.btnConfirmBook).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvApplyContract).performClick();
        waitForToast("合同申请已提交");
        // After applying, the contract button is hidden and the contract field shows the
        // application state instead of a number.
        waitFor(() -> view(b, R.id.btnConfirmBook).getVisibility() == View.GONE);
        assertEquals("申请中", AppTest.<TextView>view(b, R.id.tvContractNum).getText().toString());
    }

    /** Add a memo to an order, then delete it with a long press. */
    @Test
    public void addAndDeleteAMemo() {
        signIn();
        Activity a = detail(3);
        view(a, R.id.tvAddMemo).performClick();
        Intent request = nextIntent();
        // The memo editor is started for a result, so back returns its result to the detail, which
        // then lists the memo.
        Activity memo = start(request);
        AppTest.<EditText>view(memo, R.id.etMemo).setText("客户下周打款");
        view(memo, R.id.tvRightText2).performClick();
        waitForToast("添加成功");
        back(a, request, memo);
        waitFor(() -> screen(a).contains("客户下周打款"));
        android.widget.ListView memos = view(a, R.id.lvMemoList);
        // The long-press listener is called directly for position 0, the first memo row.
        memos.getOnItemLongClickListener().onItemLongClick(memos, null, 0, 0);
        // Deleting asks first; the positive button confirms it.
        confirmDialog();
        waitForToast("删除成功");
        waitFor(() -> !screen(a).contains("客户下周打款"));
    }

    /** Declare a confirmed order: the slip is required; uploaded, the order goes to review; the declaration reads back. */
    @Test
    public void declareAnOrder() throws Exception {
        signIn();
        // The storage permission is granted before the slip is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = detail(3);
        // On confirmed order 3 this button opens the declaration form.
        view(a, R.id.btnConfirmBook).performClick();
        Activity decl = next();
        view(decl, R.id.btnSubmit).performClick();
        waitForToast("请上传打款凭证");
        view(decl, R.id.rlSlip).performClick();
        // Tapping the slip field shows a list dialog; its first item starts a picker for a result,
        // which the lines below answer.
        android.widget.ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items, 0, 0);
        // A real 40 by 30 PNG is written to the cache, so the form can read an actual image from
        // the file URI it is given.
        java.io.File slip = new java.io.File(decl.getCacheDir(), "slip.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(slip)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker request is answered by hand with RESULT_OK and the file URI as its data.
        Intent pick = shadowOf(decl).getNextStartedActivityForResult().intent;
        shadowOf(decl).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(slip)));
        // Submit becomes enabled once the slip has been taken in, so the second submit is not
        // refused like the first.
        waitFor(() -> view(decl, R.id.btnSubmit).isEnabled());
        view(decl, R.id.btnSubmit).performClick();
        waitForToast("报单成功");
        Activity again = detail(3);
        // After declaring, the order is under review and shows the pending status.
        assertEquals("待处理", AppTest.<TextView>view(again, R.id.tvOrderStatus).getText().toString());
        view(again, R.id.llViewDeclarationOrder).performClick();
        Activity readOnly = next();
        // The read-only declaration shows the contract number of order 3 and no submit button.
        waitFor(() -> "HT2026003".contentEquals(AppTest.<TextView>view(readOnly, R.id.tvContractNum).getText()));
        assertFalse(view(readOnly, R.id.btnSubmit).isShown());
    }

    /** A type-1 order is confirmed, not declared: "确认购买" asks, then sends it to review. */
    @Test
    public void confirmAFundOrderInsteadOfDeclaring() throws Exception {
        signIn();
        // Product 3 is added to the shop first, because ordering it is refused otherwise (see
        // buyUnitsOfAFund).
        new com.cyvato.spfs.client.api.ProductApi().addToStore(3, new com.cyvato.spfs.client.model.AddProductOpinion());
        SalesCreateOrderBody body = new SalesCreateOrderBody();
        body.setProductId(3);
        body.setPaymentMethodId(1);
        body.setTotalAmount(2000f);
        // The real name is set at creation, so the confirm form later opens already filled.
        body.setCustomerName("陈静");
        new OrderApi().salesCreateOrder(5, body);
        // The id is that of the first order listed for customer 5 under this status list.
        int id = new OrderApi().listSalesOrdersV2(Arrays.asList(1), 5, 0, 20, 0).get(0).getOrderId();
        Activity a = detail(id);
        view(a, R.id.btnConfirmBook).performClick();
        Activity confirm = next();
        // Waiting for the pre-filled real name lets the form be submitted without any input.
        waitFor(() -> AppTest.<TextView>view(confirm, R.id.tvRealName).length() > 0);
        view(confirm, R.id.btnOrderSure).performClick();
        waitForToast("确认成功");
        Activity confirmed = detail(id);
        // After the first confirmation the same button offers confirming the purchase, where other
        // orders are declared.
        assertEquals("确认购买", AppTest.<TextView>view(confirmed, R.id.btnConfirmBook).getText().toString());
        // The same success toast is expected again below, so the earlier one is cleared first.
        ShadowToast.reset();
        view(confirmed, R.id.btnConfirmBook).performClick();
        confirmDialog();
        waitForToast("确认成功");
        // Confirming the purchase sends the order to review, shown by the pending status.
        assertEquals("待处理", AppTest.<TextView>view(detail(id), R.id.tvOrderStatus).getText().toString());
    }
}
