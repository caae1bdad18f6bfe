/*
 * Tests the personal centre, its settings screen and the update dialog of MainActivity_, each
 * starting from a signed-in session. personalCentre signs in, opens MainActivity_, waits until the
 * account name is on screen, taps the avatar, then skips started intents until it reaches the one
 * for PersonalCenterActivity_. settings builds on it by tapping the settings entry and checking
 * that ProfileSettingFragment_ is hosted. Refresh listeners and the backend's version config are
 * reached through ReflectionHelpers.
 */
package com.talraria.android.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.activity.sales.account.PersonalCenterActivity_;
import com.talraria.android.fragment.debug.ChangeServerFragment_;
import com.talraria.android.fragment.sales.account.AboutFragment_;
import com.talraria.android.fragment.sales.account.ChangePasswordFragment_;
import com.talraria.android.fragment.sales.account.HelpFragment_;
import com.talraria.android.fragment.sales.account.ProfileSettingFragment_;
import com.talraria.android.openim.AliHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.talraria.android.account.LoginTest.click;
import static com.talraria.android.account.LoginTest.nextFragment;
import static com.talraria.android.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs of the personal centre and its settings screen, and the update check of the main window. */
public class SettingsTest extends AppTest {

    static Activity personalCentre() {
        // The default account: mobile 13800000000, whose home tab shows the name 王明.
        return personalCentre("13800000000", "王明");
    }

    /** Signs in and opens the personal centre from the home tab's avatar. */
    static Activity personalCentre(String mobile, String name) {
        // The password is always 123456 here; only the mobile and the name to wait for vary.
        signIn(mobile, "123456");
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Waiting for the name makes sure the home tab has loaded before the avatar is tapped.
        waitFor(() -> screen(main).contains(name));
        click(main, R.id.civAvatar);
        Intent intent = nextIntent();
        // The main window may start other activities before the avatar's, so intents are drawn
        // until PersonalCenterActivity_ appears; the loop sets no limit of its own.
        while (!intent.getComponent().getClassName().equals(PersonalCenterActivity_.class.getName())) {
            intent = nextIntent();
        }
        return start(intent);
    }

    static Activity settings() {
        Activity centre = personalCentre();
        click(centre, R.id.fivSetting);
        return nextFragment(ProfileSettingFragment_.class);
    }

    @Test
    public void viewAndRefreshPersonalCentre() {
        Activity centre = personalCentre();
        waitFor(() -> screen(centre).contains("王明"));
        String shown = screen(centre);
        // The whole screen text is the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(shown, shown.contains("华信财富管理有限公司") && shown.contains("审核通过") && shown.contains("--"));
        TextView name = view(centre, R.id.tvSalesName);
        // The name is blanked by hand, so seeing it again shows that the refresh reloaded it.
        name.setText("");
        SwipeRefreshLayout refresh = view(centre, R.id.verticalSwipeRefreshLayout);
        // As in LoginTest, the refresh listener is read from the private mListener field and
        // invoked directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> "王明".equals(name.getText().toString()));
    }

    @Test
    public void changeLoginPassword() {
        click(settings(), R.id.rlChangePassword);
        Activity change = nextFragment(ChangePasswordFragment_.class);
        // The old password is too short and the confirmation does not match, yet only the length
        // toast shows, so length is checked before matching.
        type(change, R.id.mtfOldPassword, "12345");
        type(change, R.id.mtfNewPassword, "654321");
        type(change, R.id.mtfConfirmPassword, "654320");
        click(change, R.id.btnChangePassword);
        waitForToast(change.getString(R.string.e_msg_password_length_invalid));
        // With a six-character old password, the mismatch between 654320 and 654321 is reported
        // next.
        type(change, R.id.mtfOldPassword, "111111");
        click(change, R.id.btnChangePassword);
        waitForToast(change.getString(R.string.e_msg_password_not_match));
        type(change, R.id.mtfConfirmPassword, "654321");
        click(change, R.id.btnChangePassword);
        // Everything matches, but 111111 is not the account's password, so the old-password answer
        // comes last.
        waitForToast(change.getString(R.string.e_msg_old_password_is_incorrect));
        type(change, R.id.mtfOldPassword, "123456");
        click(change, R.id.btnChangePassword);
        waitForToast(change.getString(R.string.e_msg_change_password_successfully));
        // Signing in with the new password shows that the change took effect.
        signIn("13800000000", "654321");
    }

    @Test
    public void readHelpAndAbout() {
        Activity settings = settings();
        click(settings, R.id.rlHelp);
        Activity help = nextFragment(HelpFragment_.class);
        waitFor(() -> screen(help).contains("帮助中心"));
        // The settings activity is still used after help has opened, so both entries are clicked
        // on it.
        click(settings, R.id.rlAbout);
        Activity about = nextFragment(AboutFragment_.class);
        waitFor(() -> screen(about).contains("关于我们"));
    }

    @Test
    public void seeServerEnvironments() {
        click(settings(), R.id.rlServer);
        Activity servers = nextFragment(ChangeServerFragment_.class);
        ListView list = view(servers, R.id.mListView);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through getView(i, null, list) rather than read from the laid-out
            // list, so every adapter entry is seen; a row reads "name path", plus " *" when its
            // selected marker is visible.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.tvServerName)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tvServerPath)).getText())
                    .append(row.findViewById(R.id.ivSelected).getVisibility() == android.view.View.VISIBLE ? " *" : "")
                    .append('\n');
        }
        String shown = rows.toString();
        assertEquals(shown, 4, list.getAdapter().getCount());
        // The dev line ends in " *", so it is the selected server; the production line ends right
        // after its path, so it is not.
        assertTrue(shown, shown.contains("dev http://rest.dev.example *") && shown.contains("production https://api.production.example\n"));
    }

    @Test
    public void signOutFromSettings() {
        click(settings(), R.id.btnSignOut);
        // Sign-out first asks in a MaterialDialog, and its positive button confirms.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Intent login = nextIntent();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK leaves only the login screen in the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Signing out also leaves the IM kit with no logged-in accounts.
        assertTrue(AliHelper.getIMKit().getLoginAccountList().isEmpty());
    }

    @Test
    public void updateDialogOnlyForNewerVersion() {
        signIn();
        // The package info is changed in place through the package manager shadow, so the version
        // check reads the versionName set below.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // 1.0.10 is newer than 1.0.9, part by part
        ReflectionHelpers.<JsonObject>getField(backend, "config").getAsJsonObject("appVersion").addProperty("version", "1.0.10");
        // The server's appVersion was changed just above through the private config field of
        // backend; together with this installed name, the next check compares 1.0.10 with 1.0.9.
        info.versionName = "1.0.9";
        Robolectric.buildActivity(MainActivity_.class).setup();
        // Only a dialog that contains tvUpdate counts, so any earlier dialog is waited past.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvUpdateContent)).getText().toString().contains("修复已知问题"));
        dialog.findViewById(R.id.tvUpdate).performClick();
        Intent browser;
        // Other activities may be started first, so intents are drawn until one with ACTION_VIEW,
        // the update link.
        do {
            browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(browser.getAction()));
        assertEquals("https://download.example.cn/sales.apk", browser.getData().toString());
        // the installed version is the server's: no dialog
        info.versionName = "1.0.10";
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // An update dialog might appear late, so the test waits at least 1.5 seconds, and until
        // the home tab shows the name, before deciding.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until && screen(main).contains("王明"));
        // Either the latest dialog has no update button, or it is still the first one, so the main
        // window with the same version showed no new update dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate) == null || ShadowDialog.getLatestDialog() == dialog);
    }
}
