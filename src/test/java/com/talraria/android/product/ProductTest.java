/*
 * Robolectric UI tests for product screens: the product tab, a product's detail page, adding a
 * product to my shop and removing it with a recommendation, e-mailing documents, sharing, and a
 * product's orders. Each test signs in, starts an activity, drives its views with clicks and text,
 * and then checks the next started intent, the text on screen or a toast. The helpers find what
 * the tests touch. detail opens a product by id and returns once it has loaded. row and list find
 * a child or a nested product list by the text it shows, names lists a product list's names in
 * order, and input fills the dialog tagged InputDialog and confirms it.
 */
package com.talraria.android.product;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.adapter.product.NewProductAdapter;
import com.talraria.android.view.common.HorizontalListView;
import com.talraria.android.view.common.SocialShareView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.talraria.android.article.CommunityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Products: browse tab 1, a product's detail, my shop with a recommendation, e-mailing
 * documents, sharing, a product's orders.
 */
public class ProductTest extends AppTest {

    /** Signs in and opens the detail of a product as the product list does. */
    private static Activity detail(int productId) {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesProductDetailActivity_.class);
        // The extra key must match the one the detail activity reads, and the id chooses which
        // product the page shows.
        intent.putExtra("SalesProductDetailActivity.product_id", productId);
        final Activity detail = start(intent);
        // The method returns only after the empty placeholder is gone, so callers can read the
        // loaded screen at once.
        waitFor(() -> view(detail, R.id.emptyView).getVisibility() == View.GONE);
        return detail;
    }

    /** The row of a list (a direct child of it) that shows this text. */
    private static View row(Activity activity, int list, String text) {
        // Only direct children count as rows, but find searches the whole subtree of each one, and
        // the first row that matches wins.
        ViewGroup rows = view(activity, list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        // Throwing AssertionError fails the test with the missing text as its message.
        throw new AssertionError(text);
    }

    private static String nextScreen() {
        Intent intent = nextIntent();
        // A fragment hosted in FragmentActivity carries its class name in this extra, so that name
        // identifies the screen. A plain activity start has no such extra and is identified by its
        // component class.
        String fragment = intent.getStringExtra("FragmentActivity.FRAGMENT_NAME");
        return fragment != null ? fragment : intent.getComponent().getClassName();
    }

    /** Types into the shown input dialog and taps OK. */
    private static void input(Activity activity, String text) {
        // The tagged fragment may not exist yet right after the click that opens it, so the method
        // waits for it before casting and using it.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("InputDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("InputDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.etContent)).setText(text);
        // Tapping OK submits the text, and callers then check which toast the dialog's validation
        // shows.
        dialog.getDialog().findViewById(R.id.tvOK).performClick();
    }

    @Test
    public void browseProductsAndOpenAType() {
        signIn();
        // Tab index 1 is the product tab.
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra(MainActivity.CURRENT_TAB, 1));
        // leaving the product tab and coming back builds the tab again
        waitFor(() -> screen(main).contains("私募股权"));
        ((MainActivity) main).changePage(0);
        ((MainActivity) main).changePage(1);
        // type grid, company banner and the company's two hot products
        RecyclerView hot = view(main, R.id.rvProductList);
        waitFor(() -> screen(main).contains("稳盈1号集合资金信托计划") && hot.getAdapter().getItemCount() == 2
                && screen(main).contains("私募股权"));
        // a hot product opens its detail
        hot.getChildAt(0).performClick();
        // The default of 0 makes a missing extra fail the check instead of matching by chance.
        assertEquals(1, nextIntent().getIntExtra("SalesProductDetailActivity.product_id", 0));
        // the banner's pages (current and both neighbours) open the product, the article and the page of the 3 ads
        ViewPager pages = (ViewPager) ((ViewGroup) AppTest.<ViewGroup>view(main, R.id.banner).getChildAt(0)).getChildAt(0);
        // Three attached pages means the current page and both of its neighbours.
        waitFor(() -> pages.getChildCount() == 3);
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < 3; i++) {
            pages.getChildAt(i).performClick();
            // The regex removes everything up to the last dot, so for example
            // com.x.WebViewActivity_ becomes WebViewActivity_.
            opened.add(nextScreen().replaceAll(".*\\.", ""));
        }
        // A TreeSet sorts the names, so the expected string is alphabetical and does not depend on
        // page order.
        assertEquals("[ArticleDetailFragment_, SalesProductDetailActivity_, WebViewActivity_]", opened.toString());
        GridView grid = view(main, R.id.gvProductTypes);
        int position = -1;
        // Each cell is built fresh through getView just to search its text. If no cell matches,
        // position stays -1.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (find(grid.getAdapter().getView(i, null, grid), "信托") != null) {
                position = i;
            }
        }
        // The same value is passed as both position and id, and the view is null.
        grid.performItemClick(null, position, position);
        Activity lists = next();
        // the 信托 tab is selected and lists the company's two trusts
        ViewPager tabs = view(lists, R.id.viewPager);
        // The adapter is set only once the tabs are ready, and reading page titles before that
        // would dereference null.
        waitFor(() -> tabs.getAdapter() != null);
        assertEquals("信托", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
        RecyclerView trusts = list(lists.getWindow().getDecorView(), "稳盈1号集合资金信托计划");
        // names reads the adapter's items rather than the attached rows, so this compares the full
        // list in order.
        waitFor(() -> names(trusts).equals("[稳盈1号集合资金信托计划, 鑫享3号集合资金信托计划]"));

        // from a list row: remove the trust that is in my shop
        trusts.getChildAt(0).findViewById(R.id.ivOperation).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("移除成功");
        // Item 0 is the trust whose operation icon was tapped, and its selling flag must now be
        // false.
        assertFalse(((NewProductAdapter) trusts.getAdapter()).getItem(0).getIsSelling());
        // Opening product 1's detail again confirms that the removal held, because the button
        // offers to add the product once more.
        Activity detail = start(new Intent(lists, SalesProductDetailActivity_.class).putExtra("SalesProductDetailActivity.product_id", 1));
        waitFor(() -> screen(detail).contains("添加到店铺"));
    }

    /** The product list (in root) that holds this product, once loaded. */
    private static RecyclerView list(View root, String product) {
        // A one-element array lets the lambda store its result, since a local captured by a lambda
        // must be effectively final. The search repeats until a matching list appears.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> (found[0] = search(root, product)) != null);
        return found[0];
    }

    /**
     * This is a depth-first search. It returns root itself if it is a RecyclerView with a
     * NewProductAdapter that lists the product, otherwise the first match among its children in
     * order, or null.
     */
    private static RecyclerView search(View root, String product) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof NewProductAdapter
                && names((RecyclerView) root).contains(product)) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = search(((ViewGroup) root).getChildAt(i), product);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The loop counts adapter items rather than attached children, and the result is formatted by
     * List.toString, for example [a, b].
     */
    private static String names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        NewProductAdapter adapter = (NewProductAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names.toString();
    }

    @Test
    public void viewAProduct() {
        Activity detail = detail(1);
        String shown = screen(detail);
        // Each string must appear somewhere on the screen, and the failure message includes the
        // full screen text to show what was rendered instead.
        for (String s : new String[] {"稳盈1号集合资金信托计划", "7.20%", "1.20%", "募集进度 24%", "如投入10万元，可获收益对比（元）",
                "1500.00", "7200.00", "产品介绍视频", "产品说明书.pdf", "发行机构", "华信信托股份有限公司", "华信财富管理有限公司"}) {
            assertTrue(s + "\n" + shown, shown.contains(s));
        }
        // attributes: copy, expand, the issuer's link
        row(detail, R.id.llBaseInfo, "华信信托股份有限公司").findViewById(R.id.btnCopy).performClick();
        waitForToast("已复制到剪切板");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the system clipboard's primary clip must hold exactly the copied
        // value.
        assertEquals("华信信托股份有限公司", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(detail, R.id.llBaseInfo, "投资领域").findViewById(R.id.rlContent).performClick();
        assertTrue(nextScreen().endsWith("ContentDetailFragment_"));
        row(detail, R.id.llBaseInfo, "华信财富管理有限公司").findViewById(R.id.rlContent).performClick();
        // The issuer row passes the company id in this extra, and the default of 0 makes an absent
        // extra fail.
        assertEquals(1, nextIntent().getIntExtra("InstitutionDetailActivity.COMPANY_ID", 0));
        view(detail, R.id.isProxy).performClick();
        // The proxy marker opens a dialog, and the notice must be found anywhere in that dialog's
        // view tree.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本产品由华信财富管理有限公司发行， 已通过示例平台审核") != null);
        // rate tiers, video, image, PDF
        view(detail, R.id.tvCommissionRate).performClick();
        assertTrue(nextScreen().endsWith("CommissionsFragment_"));
        // Clicking item 0 with a null view and an id of 0 taps the first video.
        AppTest.<HorizontalListView>view(detail, R.id.hlvVideo).performItemClick(null, 0, 0);
        assertTrue(nextScreen().endsWith("VideoShowActivity_"));
        row(detail, R.id.llDocData, "产品海报.png").performClick();
        assertTrue(nextScreen().endsWith("PhotoBrowserActivity_"));
        row(detail, R.id.llDocData, "产品说明书.pdf").performClick();
        final Intent[] open = new Intent[1];
        // The PDF opens through an intent started from the application, so the wait polls the
        // application's started activities rather than the detail's.
        waitFor(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/pdf", open[0].getType());
        // A non-empty file at the data path shows that the document was written to disk before the
        // viewer was asked to open it.
        assertTrue(new File(open[0].getData().getPath()).length() > 0);
    }

    @Test
    public void addEditAndRemoveFromMyShop() {
        // Product 5 starts outside my shop, so the button offers to add it.
        Activity detail = detail(5);
        assertTrue(screen(detail).contains("预计下月开始募集"));
        TextView button = view(detail, R.id.btnProduct);
        assertEquals("添加到店铺", button.getText().toString());
        button.performClick();
        StringBuilder tooLong = new StringBuilder();
        // 101 characters is one more than the 100-character limit named in the toast, so the first
        // input is refused and the dialog is used again for the second one.
        for (int i = 0; i < 101; i++) {
            tooLong.append('好');
        }
        input(detail, tooLong.toString());
        waitForToast("产品观点不能超过100字");
        input(detail, "期限三年，收益稳健");
        waitForToast("添加成功");
        // After adding, the same button switches to removal.
        assertEquals("移除", button.getText().toString());
        assertEquals("期限三年，收益稳健", AppTest.<TextView>view(detail, R.id.tvRecommendedReason).getText().toString());

        // edit the recommendation
        view(detail, R.id.llRecommendedReason).performClick();
        Intent edit = nextIntent();
        // The editor is started from the captured intent, and its recorded result code and intent
        // are delivered to detail by hand with receiveResult.
        Activity reason = start(edit);
        // An empty recommendation is refused with the same toast as one that is too long.
        AppTest.<EditText>view(reason, R.id.etBIO).setText("");
        view(reason, R.id.tvRightText2).performClick();
        waitForToast("产品观点不能超过100字");
        AppTest.<EditText>view(reason, R.id.etBIO).setText("适合三年以上闲置资金");
        view(reason, R.id.tvRightText2).performClick();
        waitFor(reason::isFinishing);
        shadowOf(detail).receiveResult(edit, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        assertEquals("适合三年以上闲置资金", AppTest.<TextView>view(detail, R.id.tvRecommendedReason).getText().toString());
        // A fresh detail started from a copy of the original intent checks that the new text was
        // saved and not only shown on the first page.
        Activity again = start(new Intent(detail.getIntent()));
        waitFor(() -> screen(again).contains("适合三年以上闲置资金"));

        // remove it again
        button.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("移除成功");
        assertEquals("添加到店铺", button.getText().toString());
        // After removal, the recommendation text is gone from the page as well.
        assertFalse(screen(detail).contains("适合三年以上闲置资金"));
    }

    @Test
    public void emailDocuments() {
        Activity detail = detail(1);
        ((View) view(detail, R.id.cvDocData)).findViewById(R.id.ivRightOperation).performClick();
        input(detail, "wang@example");
        // An address whose domain has no dot is refused, and the same dialog then accepts a
        // complete address.
        waitForToast("邮箱格式不正确");
        input(detail, "wang@example.com");
        waitForToast("发送成功");
    }

    @Test
    public void shareAProduct() {
        // Product 2 has no return tiers.
        Activity detail = detail(2);
        // no return tiers: no arrow to a tier list
        assertEquals(View.GONE, view(detail, R.id.ivViewAllAnnualizedReturn).getVisibility());
        view(detail, R.id.ivRightImage).performClick();
        View invite = ShadowDialog.getLatestDialog().findViewById(R.id.llInvite);
        // The invite row inside the share dialog stays hidden when a product is shared.
        assertEquals(View.GONE, invite.getVisibility());
        // The loop climbs parents from the invite row to the enclosing SocialShareView, then reads
        // its private share text by reflection.
        while (!(invite instanceof SocialShareView)) {
            invite = (View) invite.getParent();
        }
        String text = ReflectionHelpers.getField(invite, "weixinQQShareContent");
        // The share text must end with the product's term, formatted as ，期限：10年.
        assertTrue(text, text.endsWith("，期限：10年"));
        ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat).performClick();
        waitForToast("分享成功");
    }

    @Test
    public void seeAProductsOrders() {
        Activity detail = detail(1);
        view(detail, R.id.fivOrder).performClick();
        Activity orders = next();
        // only product 1's orders: none new (order 20261108000002 is another product's), one confirmed, one paid
        waitFor(() -> screen(orders).contains("20261110000003") && screen(orders).contains("新订单\n0\n签约中\n0\n已确认\n1\n待审核\n0\n已支付\n1"));
        // The other product's order number must be absent, which shows the list is filtered by
        // product and not just counted.
        assertFalse(screen(orders).contains("20261108000002"));
    }

    @Test
    public void anotherCompanysProductCannotBeAddedOrOrdered() {
        // Product 4 belongs to another company. Ordering it first asks for it to be in my shop,
        // and adding it is refused after a recommendation is entered.
        Activity detail = detail(4);
        view(detail, R.id.btnOrderProduct).performClick();
        waitForToast("请先将产品添加到我的店铺");
        view(detail, R.id.btnProduct).performClick();
        input(detail, "收益不错");
        waitForToast("该产品不能加入您的店铺");
        // After the refusal, the button label is unchanged.
        assertEquals("添加到店铺", AppTest.<TextView>view(detail, R.id.btnProduct).getText().toString());
    }
}
