/*
 * Hosts one fragment, named by class in the FRAGMENT_NAME extra. It creates the fragment by
 * reflection, gives it the intent extras as arguments and places it in content_fragment. An
 * optional back listener set through setOnBackHandleListener runs before the default back handling
 * and can suppress it.
 */
package com.talraria.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talraria.android.R;

public class FragmentActivity extends BaseActivity {

    public static final String FRAGMENT_NAME = "FragmentActivity.FRAGMENT_NAME";
    public static final String PAGE_TITLE = "FragmentActivity.PAGE_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_fragment);

        String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        try {
            // A missing name, an unknown class, a missing no-argument constructor or a class that
            // is not a Fragment throws here. The exception is printed and the container stays
            // empty.
            Class clazzFragment = Class.forName(fragmentName);
            Fragment fragment = (Fragment) clazzFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());

            transaction.replace(R.id.content_fragment, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnBackHandleListener onBackHandleListener;
    /**
     * True by default, so back still closes the screen unless a listener is registered with false.
     */
    private boolean executeSuperMethod = true;

    @Override
    public void onBackPressed() {
        // The listener always runs first. super runs after it only when executeSuperMethod was
        // true at registration.
        if (onBackHandleListener != null) {
            onBackHandleListener.onBackPressed();

            if (executeSuperMethod) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void setOnBackHandleListener(OnBackHandleListener onBackHandleListener, boolean executeSuperMethod){
        this.onBackHandleListener = onBackHandleListener;
        this.executeSuperMethod = executeSuperMethod;
    }

    public interface OnBackHandleListener {
        void onBackPressed();
    }
}
