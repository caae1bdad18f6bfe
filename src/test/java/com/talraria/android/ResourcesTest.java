package com.talraria.android;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

/** Every layout of the app inflates with the app's theme: no view class, style or resource is missing. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Field layout : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + layout.getName() + ".xml").exists()) {
                continue; // a layout of a support library
            }
            try {
                assertNotNull(inflater.inflate(layout.getInt(null), new FrameLayout(context), false));
            } catch (RuntimeException e) {
                throw new AssertionError("R.layout." + layout.getName(), e);
            }
        }
    }
}
