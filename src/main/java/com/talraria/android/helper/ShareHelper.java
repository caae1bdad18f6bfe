package com.talraria.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.cyvato.spfs.client.model.SalesPerformance;
import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.media.UMImage;

/**
 * Umeng share set-up and the "invite a salesperson" share.
 */
public class ShareHelper {

    /**
     * App keys of the share platforms; replace them with the keys registered for the app.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * Registers the platform keys with the share SDK; called once when the application starts.
     */
    public static void initSocialSDK() {
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
    }

    /**
     * Opens the share sheet with an invitation to join as a salesperson, linking to the invite
     * page of the signed-in salesperson (share host + "/share/invite/" + sales id). context must
     * be an Activity.
     */
    public static void inviteSales(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        Activity activity = (Activity) context;
        SalesPerformance salesPerformance = UserManager.getInstance().getSalesPerformance();
        String host = CyvaToConfiguration_.getInstance_(context)
                .getShareConfig(CyvaToApplication_.currentEnvironment).get("host");
        String url = host + "/share/invite/" + (salesPerformance != null ? salesPerformance.getSalesId() : "");
        String name = salesPerformance != null && salesPerformance.getSalesName() != null ? salesPerformance.getSalesName() : "";

        String title = "邀请你成为理财师";
        String content = name + "邀请你加入，一起为客户提供专属理财服务";
        String weiboContent = content + "，点击查看：";

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        SocialShareView shareView = SocialShareView_.build(activity);
        shareView.setActivity(activity);
        shareView.setTitle("邀请理财师");
        shareView.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        shareView.setShareContent(content, title, weiboContent, title, url,
                new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.share_logo)));
        dialog.setContentView(shareView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) shareView.getParent());
        behavior.setPeekHeight(900);
        dialog.show();
    }
}
