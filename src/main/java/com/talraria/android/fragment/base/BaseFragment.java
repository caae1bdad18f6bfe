/*
 * Shared base for the app's fragments. It reports each page's start and end to Umeng analytics as
 * the fragment resumes and pauses. It also wraps keyboard, loading-dialog and toast helpers, and
 * opens another fragment by launching FragmentActivity with that fragment's class name.
 */
package com.talraria.android.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.helper.ExceptionHandler;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class BaseFragment extends Fragment {

    /**
     * Injected by AndroidAnnotations through the generated subclass, so it is set only on
     * instances built from that generated class.
     */
    @Bean
    protected ExceptionHandler exceptionHandler;

    /**
     * Does nothing once the fragment is detached and getActivity returns null.
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public String getTitle() {
        return "Title";
    }

    /**
     * Defers to the view from getScrolledView; with none, as in this base class, it answers true
     * for every direction.
     */
    public boolean canScrollVertically(int direction) {
        return getScrolledView() != null ? getScrolledView().canScrollVertically(direction) : true;
    }

    protected View getScrolledView() {
        return null;
    }

    /**
     * Posting to the view's queue makes the keyboard request run on the UI thread 500 ms later
     * rather than at once.
     */
    public void showKeyBoard(final View contentEditText) {
        contentEditText.postDelayed(new Runnable() {

            public void run() {

                InputMethodManager inputManager = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentEditText, 0);

            }
        }, 500);
    }
    /**
     * Same as showKeyBoard but with a 10 ms delay.
     */
    public void showKeyBoardWithoutDelay(final View contentEditText) {
        contentEditText.postDelayed(new Runnable() {

            public void run() {

                InputMethodManager inputManager = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentEditText, 0);

            }
        }, 10);
    }
    /**
     * Uses the view's window token, so it has an effect only while that view is attached to a
     * window.
     */
    public void hidKeyBoard(View contentEditText) {
        InputMethodManager inputManager =(InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runtime class name is used, so each subclass is tracked as its own page; onPause
        // ends the same name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @UiThread
    protected void showToast(String message) {
        DialogWrapper.toast(message);
    }

    protected void showLoadingWithBlock() {
        LoadingDialog.showDialogWithBlock(getActivity(), true);
    }

    protected void showLoading() {
        LoadingDialog.showDialog(getActivity());
    }

    protected void showLoading(boolean isRefresh) {
        LoadingDialog.showDialog(getActivity(), isRefresh);
    }

    protected void hideLoading() {
        LoadingDialog.hideDialog();
    }

    /**
     * The target class name goes under the extra key FragmentActivity.FRAGMENT_NAME, and any
     * bundle entries ride as extras on the same intent; a null bundle is skipped.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", fragmentClass.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
