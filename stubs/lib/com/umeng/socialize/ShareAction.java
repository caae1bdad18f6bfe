// Stand-in for the Umeng share SDK's ShareAction: builds a share and reports its outcome to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /**
     * The platform apps are not on this machine, so the share ends here: onResult for the chosen
     * platform, or onError when no platform was chosen or there is nothing to share. Posted to the
     * main looper.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        final boolean empty = title == null && text == null && targetUrl == null && media == null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null || activity == null) {
                    callback.onError(platform, new IllegalStateException("未选择分享平台"));
                } else if (empty) {
                    callback.onError(platform, new IllegalStateException("没有分享内容"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}
