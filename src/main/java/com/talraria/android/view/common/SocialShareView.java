/*
 * Share sheet that sends a title, text, link and image to one of four SHARE_MEDIA platforms
 * through ShareAction, plus an invite section whose click handlers and visibility the caller sets.
 * setActivity and setShareContent must be called before a platform is tapped, because ShareAction
 * is built from the activity and the stored content. postArticle decides when the dismiss listener
 * fires: when false, right after share() is called; when true, only from umShareListener once the
 * share reports success, error or cancel.
 */
package com.talraria.android.view.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.widget.DialogWrapper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dialog_share_selector_page)
public class SocialShareView extends LinearLayout {
    @ViewById
    LinearLayout llShareView, llInviteClient, llInvite, llInviteFriend;
    @ViewById
    TextView tvCancel, tvShareInfo;
    private Activity activity;
    private UMImage shareImage;
    /**
     * The WEIXIN and QQ texts share weixinQQShareContent; the moments share uses
     * circleShareContent for both title and text; SINA uses weiboShareContent.
     */
    private String weixinQQShareContent, circleShareContent,
            weiboShareContent, shareTitle, shareUrl;
    /**
     * When true, the sheet stays open until the share reports a result.
     */
    private boolean postArticle = false;

    public SocialShareView(Context context) {
        super(context);
    }

    public SocialShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        tvShareInfo.setText(title);
    }

    public interface BottomDismissListener {
        public void onDismiss();
    }

    private BottomDismissListener dismissListener;

    public void setBottomDismissListener(BottomDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setPostArticle(boolean postArticle) {
        this.postArticle = postArticle;
    }

    public void setShareContent(String weixin, String circle, String weibo,
                                String shareTitle, String shareUrl, UMImage shareImage) {
        weixinQQShareContent = weixin;
        circleShareContent = circle;
        weiboShareContent = weibo;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;

    }

    @Click(R.id.tvCancel)
    void onCancelOnClick() {
        dismissListener.onDismiss();
    }

    @Click(2131690428)
    void llWeChatOnClick() {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withTitle(shareTitle)
                .withText(weixinQQShareContent)
                .withTargetUrl(shareUrl)
                .withMedia(shareImage).share();
        // Without postArticle the sheet closes at once, before any result arrives.
        if (!postArticle) dismissListener.onDismiss();
    }

    @Click(2131690429)
    void llMomentsOnClick() {
        // The title here is circleShareContent, not shareTitle, so moments shows the same string
        // as title and text.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withTitle(circleShareContent)
                .withText(circleShareContent)
                .withTargetUrl(shareUrl)
                .withMedia(shareImage).share();
        if (!postArticle) dismissListener.onDismiss();
    }

    @Click(2131690430)
    void llSinaOnClick() {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withTitle(shareTitle)
                .withText(weiboShareContent)
                .withTargetUrl(shareUrl)
                .withMedia(shareImage).share();
        if (!postArticle) dismissListener.onDismiss();
    }

    @Click(2131690431)
    void llQQOnClick() {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withTitle(shareTitle)
                .withText(weixinQQShareContent)
                .withTargetUrl(shareUrl)
                .withMedia(shareImage).share();
        if (!postArticle) dismissListener.onDismiss();
    }

    /**
     * Exposes the share container so the caller can show or hide that section.
     */
    public View getShareView() {
        return llShareView;
    }

    public View getInviteView() {
        return llInvite;
    }

    public void setLlInviteVisibility(int visibility) {
        llInvite.setVisibility(visibility);
    }

    public void setLlInviteClientListener(OnClickListener listener) {
        llInviteClient.setOnClickListener(listener);
    }

    public void setLlInviteFriendListener(OnClickListener listener) {
        llInviteFriend.setOnClickListener(listener);
    }

    /**
     * Shared by all four platforms: it toasts the outcome and, when postArticle is true, performs
     * the dismissal that the click handlers skipped.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DialogWrapper.toast("分享成功");
            if(postArticle)dismissListener.onDismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DialogWrapper.toast("分享失败");
            if(postArticle)dismissListener.onDismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DialogWrapper.toast("分享取消");
            if(postArticle)dismissListener.onDismiss();
        }
    };

}
