package com.talraria.android.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fleetlabs.library.view.FragmentTabHost;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.fragment.sales.order.OrderManageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The home tab: the stand-in's data, and each shortcut opening its screen. */
public class HomeTest extends AppTest {

    /** The screen a click on the view opens: the activity's simple name, or the fragment's in the container. */
    static String opens(Activity activity, int id) {
        view(activity, id).performClick();
        Intent intent = nextIntent();
        String fragment = intent.getStringExtra("FragmentActivity.FRAGMENT_NAME");
        return fragment != null ? fragment.substring(fragment.lastIndexOf('.') + 1)
                : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static String label(Activity activity, int id) {
        return ((TextView) view(activity, id).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void homeShowsTheDataAndEachShortcutOpensItsScreen() {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> "3".equals(AppTest.<TextView>view(main, R.id.tvCustomerCount).getText().toString())
                && "1".equals(label(main, R.id.udtvBookOrder)));
        assertEquals("王明", AppTest.<TextView>view(main, R.id.tvProfileName).getText().toString());
        // seed: 王明's orders are one new, one confirmed and one paid
        assertEquals("1", label(main, R.id.udtvBookOrder));
        assertEquals("0", label(main, R.id.udtvSigning));
        assertEquals("1", label(main, R.id.udtvUnPayOrder));
        assertEquals("1", label(main, R.id.udtvProcessingOrder));

        assertEquals("MyShopActivity_", opens(main, R.id.llMyStore));
        assertEquals("PartnerFragment_", opens(main, R.id.rlPartner));
        assertEquals("MyCardActivity_", opens(main, R.id.rlMyCard));
        assertEquals("PersonalCenterActivity_", opens(main, R.id.civAvatar));
        assertEquals("ConversationListActivity", opens(main, R.id.rlMessage));
        assertEquals("GetCommissionBySaleFragment_", opens(main, R.id.myCommission));
        assertEquals("ViewsFragment_", opens(main, R.id.rlViews));
        assertEquals("LikesFragment_", opens(main, R.id.rlLikes));

        // an order status opens the orders tab on that status
        view(main, R.id.llPending).performClick();
        Intent intent = nextIntent();
        assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
        Activity orders = start(intent);
        assertEquals(3, AppTest.<FragmentTabHost>view(orders, R.id.tabhost).getCurrentTab());
        waitFor(() -> orders.findViewById(R.id.viewPager) != null);
        assertEquals(3, AppTest.<ViewPager>view(orders, R.id.viewPager).getCurrentItem());

        // clients, community and products are tabs of the main window
        view(main, R.id.rlCustomer).performClick();
        assertEquals(2, AppTest.<FragmentTabHost>view(main, R.id.tabhost).getCurrentTab());
        ((MainActivity) main).changePage(0);
        waitFor(() -> main.findViewById(R.id.rlCommunity) != null);
        view(main, R.id.rlCommunity).performClick();
        assertEquals(4, AppTest.<FragmentTabHost>view(main, R.id.tabhost).getCurrentTab());
        waitFor(() -> AppTest.<ViewPager>view(main, R.id.viewPager).getAdapter() != null);
        ((MainActivity) main).changePage(0);
        waitFor(() -> main.findViewById(R.id.llProduct) != null);
        view(main, R.id.llProduct).performClick();
        assertEquals(1, AppTest.<FragmentTabHost>view(main, R.id.tabhost).getCurrentTab());
    }
}
