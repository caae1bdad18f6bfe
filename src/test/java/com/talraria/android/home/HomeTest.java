/*
 * Robolectric tests of the main activity's home tab. Each test signs in through AppTest and builds
 * MainActivity_ with setup, so the activity is created, started and resumed before any view is
 * read. Assertions use waitFor until loaded data fills the views, then read counts and labels, and
 * use nextIntent to see which screen a click started. opens reduces that intent to a short class
 * name, so one assertion form covers both plain activities and fragments hosted in the generic
 * container. The contact-import test registers its contacts provider and grants the permission
 * before the activity is built, so the home tab's contacts query finds the two rows.
 */
package com.talraria.android.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AddContactsCustomerBody;

import com.fleetlabs.library.view.FragmentTabHost;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.WebViewActivity_;
import com.talraria.android.card.CardTest;
import com.talraria.android.fragment.sales.order.OrderManageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the stand-in's data, and each shortcut opening its screen. */
public class HomeTest extends AppTest {

    /** The screen a click on the view opens: the activity's simple name, or the fragment's in the container. */
    static String opens(Activity activity, int id) {
        // The click has to start a screen: the next line reads the intent it produced, so each
        // call consumes one started intent.
        view(activity, id).performClick();
        Intent intent = nextIntent();
        // When the target is a fragment, it is opened through the container activity and its class
        // name travels in this extra; otherwise the intent's component names the activity itself.
        String fragment = intent.getStringExtra("FragmentActivity.FRAGMENT_NAME");
        // Both branches keep only the text after the last dot. For an extra ending in
        // .PartnerFragment_, lastIndexOf finds the final dot and substring returns
        // PartnerFragment_; with no dot, lastIndexOf gives -1 and the whole name is kept. The
        // regex does the same for the component's short class name, which may begin with a dot.
        return fragment != null ? fragment.substring(fragment.lastIndexOf('.') + 1)
                : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Counters such as udtvBookOrder are compound views, so the number is read from their tvTitle
     * child rather than from the container.
     */
    static String label(Activity activity, int id) {
        return ((TextView) view(activity, id).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void homeShowsTheDataAndEachShortcutOpensItsScreen() throws Exception {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Waiting on both the customer count and an order counter keeps the assertions below from
        // reading the layout before the loaded values arrive.
        waitFor(() -> "3".equals(AppTest.<TextView>view(main, R.id.tvCustomerCount).getText().toString())
                && "1".equals(label(main, R.id.udtvBookOrder)));
        assertEquals("王明", AppTest.<TextView>view(main, R.id.tvProfileName).getText().toString());
        // seed: 王明's orders are one new, one confirmed and one paid
        assertEquals("1", label(main, R.id.udtvBookOrder));
        // The three seeded orders each raise a different counter, so the signing counter stays at
        // zero.
        assertEquals("0", label(main, R.id.udtvSigning));
        assertEquals("1", label(main, R.id.udtvUnPayOrder));
        assertEquals("1", label(main, R.id.udtvProcessingOrder));

        // the company's home banner opens its page
        ViewGroup pages = (ViewGroup) ((ViewGroup) AppTest.<ViewGroup>view(main, R.id.banner).getChildAt(0)).getChildAt(0);
        // The banner's pages sit two ViewGroup levels below the banner view and are added only
        // after the banner data loads, so the first page is clicked only once one exists.
        waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        // The banner click starts the web view screen with the page address in its URL extra.
        assertEquals("https://share.example.cn/campaign/2", nextIntent().getStringExtra(WebViewActivity_.URL));

        // pull to refresh shows a customer added meanwhile
        AddContactsCustomerBody body = new AddContactsCustomerBody();
        body.setMobile("13900000009");
        body.setName("周敏");
        // The customer is created directly through the API client, not through the UI, so only a
        // reload can make the home tab show it.
        new SalesApi().addContactsCustomer(body);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; reading it
        // by reflection lets the test call onRefresh as a pull gesture would, without simulating
        // the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(main, R.id.verticalSwipeRefreshLayout))).onRefresh();
        // The count can move from 3 to 4 only if the refresh loaded the data again.
        waitFor(() -> "4".equals(AppTest.<TextView>view(main, R.id.tvCustomerCount).getText().toString()));

        // opens reads the next started intent after each click, so every shortcut here must start
        // one screen for the following assertions to pair up with their own clicks.
        assertEquals("MyShopActivity_", opens(main, R.id.llMyStore));
        assertEquals("PartnerFragment_", opens(main, R.id.rlPartner));
        assertEquals("MyCardActivity_", opens(main, R.id.rlMyCard));
        assertEquals("PersonalCenterActivity_", opens(main, R.id.civAvatar));
        // The message list screen is compared without the trailing underscore that the generated
        // subclasses above carry.
        assertEquals("ConversationListActivity", opens(main, R.id.rlMessage));
        assertEquals("GetCommissionBySaleFragment_", opens(main, R.id.myCommission));
        assertEquals("ViewsFragment_", opens(main, R.id.rlViews));
        assertEquals("LikesFragment_", opens(main, R.id.rlLikes));

        // an order status opens the orders tab on that status
        view(main, R.id.llPending).performClick();
        // A status shortcut does not open a separate screen: it starts MainActivity_ again with
        // extras that choose the tab and the page.
        Intent intent = nextIntent();
        assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
        // start launches that intent as a second activity, so the check runs on where the new
        // instance lands and leaves the home instance unchanged.
        Activity orders = start(intent);
        // The new instance opens on tab 3, and its pager opens on page 3. The pager is created by
        // that tab's content, so it is looked up only after waitFor sees it.
        assertEquals(3, AppTest.<FragmentTabHost>view(orders, R.id.tabhost).getCurrentTab());
        waitFor(() -> orders.findViewById(R.id.viewPager) != null);
        assertEquals(3, AppTest.<ViewPager>view(orders, R.id.viewPager).getCurrentItem());

        // clients, community and products are tabs of the main window
        view(main, R.id.rlCustomer).performClick();
        // These shortcuts switch tabs inside the same window instead of starting an activity;
        // clients are tab 2.
        assertEquals(2, AppTest.<FragmentTabHost>view(main, R.id.tabhost).getCurrentTab());
        ((MainActivity) main).changePage(0);
        // The shortcuts exist only in the home tab's layout, so after changePage(0) each step
        // waits for its view to be back before clicking it.
        waitFor(() -> main.findViewById(R.id.rlCommunity) != null);
        view(main, R.id.rlCommunity).performClick();
        assertEquals(4, AppTest.<FragmentTabHost>view(main, R.id.tabhost).getCurrentTab());
        // Waits until the community page has set its pager adapter before leaving that tab.
        waitFor(() -> AppTest.<ViewPager>view(main, R.id.viewPager).getAdapter() != null);
        ((MainActivity) main).changePage(0);
        waitFor(() -> main.findViewById(R.id.llProduct) != null);
        view(main, R.id.llProduct).performClick();
        assertEquals(1, AppTest.<FragmentTabHost>view(main, R.id.tabhost).getCurrentTab());
    }

    @Test
    public void shareMyCardFromTheHomeTab() {
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Waiting for the profile name makes sure the home data has loaded before the share
        // shortcut is used.
        waitFor(() -> "王明".equals(AppTest.<TextView>view(main, R.id.tvProfileName).getText().toString()));
        view(main, R.id.llShareCard).performClick();
        // The rest of the sharing flow is driven by CardTest's shared helper.
        CardTest.shareOnWeChat();
    }

    /** Once, the home tab offers to import the phone's contacts; "一键导入" adds those not yet customers. */
    @Test
    public void contactImportPrompt() {
        // The permission is granted before the activity starts, so the home tab is allowed to
        // query the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The columns are display name, contact id and number in data1; the second number carries
        // a country code and spaces.
        MatrixCursor phones = new MatrixCursor(new String[]{"display_name", "contact_id", "data1"});
        phones.addRow(new Object[]{"张伟", 1, "13900000001"});
        phones.addRow(new Object[]{"吴刚", 2, "+86 139 0000 0010"});
        // Registering a provider under the contacts authority sends every contacts query to the
        // fixed cursor, whatever its URI, projection or selection; the write operations do nothing
        // and report zero rows.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // Every query gets the same two-row cursor, whatever it asks for.
                return phones;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        signIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        // The prompt counts both phone rows as contacts.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("2位联系人"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only one of the two contacts is imported, because the other number already belongs to a
        // customer.
        waitForToast("已导入1位客户");
        // The home customer count rises from 3 to 4 with the imported contact.
        waitFor(() -> "4".equals(AppTest.<TextView>view(main, R.id.tvCustomerCount).getText().toString()));
    }
}
