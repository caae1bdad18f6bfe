/*
 * Base for the app's activities, adding swipe-back from SwipeBackActivity. onCreate picks the
 * status-bar mode from the Android version and the MIUI checks. onResume and onPause report page
 * starts and ends to MobclickAgent, and onActivityResult forwards results to UMShareAPI. The other
 * members are helpers that subclasses call: showing the keyboard, opening a fragment in
 * FragmentActivity, loading and toast wrappers, and a bottom-sheet share dialog.
 */
package com.talraria.android.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talraria.android.helper.ExceptionHandler;
import com.talraria.android.utils.SystemUtil;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.widget.DialogWrapper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class BaseActivity extends SwipeBackActivity{

    @Bean
    protected ExceptionHandler exceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // On API 19 and up outside MIUI, the status bar is made translucent. On MIUI V6 it is made
        // translucent and SystemUtil sets the status bar text colour. In every other case the flag
        // is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !SystemUtil.isMiUI()) {
            setTranslucentStatus(true);
        }else if(SystemUtil.isMiUIV6()){
            setTranslucentStatus(true);
            SystemUtil.setStatusBarTextColor(this);
        }else{
            setTranslucentStatus(false);
        }
        initWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These session and page calls pair with the ones in onPause. The page name is the runtime
        // class name, so each subclass is tracked as its own page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS and leaves the other window flags as they are. The
     * attributes take effect only once they are written back with setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        // Adds FLAG_TRANSLUCENT_STATUS on API 19 and up; it runs after the branch in onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showKeyBoard(final View contentEditText) {
        // Runs 500 ms later on the view's queue. showSoftInput with flags 0 asks for the keyboard
        // for that view, which must be the focused, editable view for the keyboard to open.
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(contentEditText, 0);
            }
        },500);
    }

    public void showKeyBoardWithoutDelay(final View contentEditText) {
        // Same as showKeyBoard, but with a 10 ms delay; it is still posted, so it runs after the
        // current message finishes.
        contentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(contentEditText, 0);
            }
        },10);
    }


    protected void openFragment(Class<? extends Fragment> clazz, Bundle bundle){
        // The extra key equals FragmentActivity.FRAGMENT_NAME. The bundle's extras are added after
        // it, and FragmentActivity passes all extras on, so the fragment's arguments hold the
        // bundle plus this name entry.
        Intent intent = new Intent(this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", clazz.getName());

        if(bundle!=null){
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    protected void showLoading(){
        LoadingDialog.showDialog(this);
    }

    protected void hideLoading(){
        LoadingDialog.hideDialog();
    }

    protected void showToast(String msg){
        DialogWrapper.toast(msg);
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T findById(int id) {
        return (T) super.findViewById(id);
    }

    public void showShareDialog(final String weixin, final String circle, final String weibo, final String title,
                                final String url, final UMImage image) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final SocialShareView view = SocialShareView_.build(this);
        view.setActivity(this);
        // Lets the share view close the dialog once it is done.
        view.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        view.setShareContent(weixin, circle, weibo, title, url, image);
        dialog.setContentView(view);
        // view.getParent() is the sheet container only after setContentView, so this lookup must
        // come after that call. The peek height of 900 is in pixels.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(900);
        dialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share library receive results from the screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
