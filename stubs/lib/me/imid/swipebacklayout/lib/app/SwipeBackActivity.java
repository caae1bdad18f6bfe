// Stand-in for SwipeBackLayout's SwipeBackActivity: an AppCompatActivity whose content can be swiped away.
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Unlike the library, this activity never makes its window translucent.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSwipeBackLayout().attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }
}
