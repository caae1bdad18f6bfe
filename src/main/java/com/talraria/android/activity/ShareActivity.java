/*
 * Shows a bottom-sheet panel for sharing to social platforms and passes activity results on to the
 * sharing SDK. showShareDialog builds the share view, hands it this activity and share content,
 * and wires its dismiss callback to close the dialog that holds it. onActivityResult forwards
 * results from the platform share screens to UMShareAPI so the SDK can finish the share.
 */
package com.talraria.android.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ShareActivity extends BaseActivity{


    public void showShareDialog(final String weixin, final String circle, final String weibo, final String title,
                                final String url, final UMImage image) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final SocialShareView view = SocialShareView_.build(this);
        view.setActivity(this);
        view.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        view.setShareContent(weixin, circle, weibo, title, url, image);
        dialog.setContentView(view);
        // The view's parent exists only after setContentView, so this lookup must follow it; the
        // peek height is in pixels.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(900);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the SDK never receives the result of a share screen it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
