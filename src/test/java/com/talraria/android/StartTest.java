package com.talraria.android;

import android.app.Activity;

import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.view.common.MaterialTextField;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The start, as a user starts the app: the launcher with no session shows the login screen; the
 * seeded salesperson logs in and the main window shows its tabs and the home tab's data. Also the
 * README's start command: it prints what each screen shows.
 */
public class StartTest extends AppTest {

    @Test
    public void launcherGoesThroughLoginToTheMainWindow() {
        Robolectric.buildActivity(MainActivity_.class).setup();
        Activity login = next();
        assertTrue(login instanceof LoginActivity_);
        System.out.println("== " + login.getClass().getSimpleName() + "\n" + screen(login));

        AppTest.<MaterialTextField>view(login, R.id.mtfMobile).setValue("13800000000");
        AppTest.<MaterialTextField>view(login, R.id.mtfPassword).setValue("123456");
        view(login, R.id.btnLogin).performClick();

        Activity main = next();
        assertTrue(main instanceof MainActivity_);
        waitFor(() -> screen(main).contains("王明"));
        String shown = screen(main);
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + shown);
        for (String tab : main.getResources().getStringArray(R.array.menu_item_name)) {
            assertTrue(tab, shown.contains(tab));
        }
    }
}
