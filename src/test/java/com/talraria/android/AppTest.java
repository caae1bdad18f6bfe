package com.talraria.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.spfs.client.Configuration;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.common.MaterialTextField;

import de.greenrobot.event.EventBus;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: each test starts the stand-in on a
 * loopback port and points the app's REST client at it, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    private static ScheduledThreadPoolExecutor background;

    @Before
    public void startBackend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // each test is a new run of the app: no subscriber of an earlier test is left on the bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // and only this run's application (the last to register) hears failed calls
        Field listeners = Configuration.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> heard = (List<?>) listeners.get(null);
        while (heard.size() > 1) {
            heard.remove(0);
        }
        // and no user, settings or cached lists (clients, groups...) an earlier test left
        for (Object manager : new Object[]{LocalCacheManager.getInstance(), UserManager.getInstance()}) {
            for (Field cached : manager.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(cached.getModifiers()) && !cached.getType().isPrimitive()) {
                    cached.setAccessible(true);
                    cached.set(manager, cached.getType() == Context.class ? RuntimeEnvironment.getApplication() : null);
                }
            }
        }
        // @Background work of one test must not reach the next test's backend
        background = new ScheduledThreadPoolExecutor(4);
        BackgroundExecutor.setExecutor(background);
        backend = Backend.start(0);
        Configuration.getDefaultApiClient().setBasePath(backend.getBaseUrl());
    }

    @After
    public void stopBackend() throws InterruptedException {
        background.shutdownNow();
        background.awaitTermination(5, TimeUnit.SECONDS);
        backend.stop();
    }

    /** True when no @Background work of the app is running or waiting. */
    public static boolean backgroundIdle() {
        return background.getActiveCount() == 0 && background.getQueue().isEmpty();
    }

    /** Lets @Background work finish and the main looper run until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen of the app that is started, and returns its intent. */
    public static Intent nextIntent() {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // permission requests and other implicit intents are not screens of the app
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    /** Waits for the next activity the app starts, and starts it. */
    public static Activity next() {
        return start(nextIntent());
    }

    /** Logs in on the login screen, as a user does, and waits until the main window is opened. */
    public static void signIn(String mobile, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        AppTest.<MaterialTextField>view(login, R.id.mtfMobile).setValue(mobile);
        AppTest.<MaterialTextField>view(login, R.id.mtfPassword).setValue(password);
        view(login, R.id.btnLogin).performClick();
        assertEquals(MainActivity_.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** Signs in as the seeded salesperson 王明. */
    public static void signIn() {
        signIn("13800000000", "123456");
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(final String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Every shown text of the activity's window, one line each: what the screen shows. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
