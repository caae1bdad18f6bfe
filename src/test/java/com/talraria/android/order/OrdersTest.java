package com.talraria.android.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.fragment.sales.order.OrderDetailFragment_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The orders jobs: browse, place, buy units, view, confirm, cancel, contract, declare, memos. */
public class OrdersTest extends AppTest {

    static Intent screenOf(Class<?> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        return intent.putExtra("FragmentActivity.FRAGMENT_NAME", fragment.getName());
    }

    static Activity detail(int orderId) {
        Activity a = start(screenOf(OrderDetailFragment_.class).putExtra("ORDER_ID", orderId));
        waitFor(() -> view(a, R.id.tvOrderNumber) instanceof TextView && ((TextView) view(a, R.id.tvOrderNumber)).length() > 0);
        return a;
    }

    static String tabCount(Activity a, int tab) {
        SmartTabLayout tabs = view(a, R.id.tabs);
        return ((TextView) tabs.getTabAt(tab).findViewById(R.id.tvNumbers)).getText().toString();
    }

    /** 47: a client's orders, opened from the client's detail: counts per tab, its rows only. */
    @Test
    public void browseOrdersOfAClient() {
        signIn();
        Intent clientIntent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity_.class).putExtra("CLIENT_ID", 3);
        Activity client = start(clientIntent);
        waitFor(() -> screen(client).contains("张伟"));
        view(client, R.id.llOrder).performClick();
        Activity orders = next();
        waitFor(() -> "1".equals(tabCount(orders, 2)));
        System.out.println("== orders\n" + screen(orders));
        assertEquals("0", tabCount(orders, 0));
        assertEquals("1", tabCount(orders, 4));
    }

    /** 50: an order's detail, its status history, product and client. */
    @Test
    public void viewAnOrder() {
        signIn();
        Activity a = detail(3);
        System.out.println("== detail\n" + screen(a));
        view(a, R.id.llForwardStatusRecord).performClick();
        Activity history = next();
        System.out.println("== history\n" + screen(history));
        assertTrue(screen(history).contains("订单已确认，合同号HT2026003"));
        view(a, R.id.llProductDetail).performClick();
        assertEquals(1, nextIntent().getIntExtra("SalesProductDetailActivity.product_id", 0));
        view(a, R.id.llClientProfile).performClick();
        assertEquals(3, nextIntent().getIntExtra("CLIENT_ID", 0));
    }
}
