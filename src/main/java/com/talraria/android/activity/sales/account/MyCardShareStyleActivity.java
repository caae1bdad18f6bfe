/*
 * Offers ways to share a sales user's business card; the user's id, name, company, referral code
 * and bio come in as extras. Link sharing loads the avatar with Glide and then opens
 * BaseActivity's share dialog. Image sharing fetches the QR code on a background thread, then
 * opens ImageViewActivity on the UI thread with the code and the user's details. Two further
 * entries open the skin screens.
 */
package com.talraria.android.activity.sales.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.ImageModel;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Lets the user choose how to share the business card: as a link to the card page, or as the
 * card picture with its QR code (shown full size, from where it can be shared or saved); also opens
 * the card templates.
 */
@EActivity(R.layout.activity_my_card_share_style)
public class MyCardShareStyleActivity extends BaseActivity {

    public static final String USER_ID = "MyCardShareStyleActivity.USER_ID";
    public static final String USER_NAME = "MyCardShareStyleActivity.USER_NAME";
    public static final String USER_COMPANY = "MyCardShareStyleActivity.USER_COMPANY";
    public static final String USER_REFER_CODE = "MyCardShareStyleActivity.USER_REFER_CODE";
    public static final String BIO = "MyCardShareStyleActivity.BIO";

    /**
     * Request code under which SelectSkinActivity_ is started.
     */
    public static final int REQUEST_CODE_SKIN = 1;

    @Extra(USER_ID)
    String userId;
    @Extra(USER_NAME)
    String userName;
    @Extra(USER_COMPANY)
    String userCompany;
    @Extra(USER_REFER_CODE)
    String userReferCode;
    @Extra(BIO)
    String bio;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_share_card_style));
        toolbar.initDefaultLeft(this);
    }

    /**
     * Shares the card page (share host + "/share/sales/" + user id) with the avatar as picture.
     */
    @Click(R.id.llShareLink)
    void llShareLinkOnClick() {
        // The avatar comes from the signed-in user's sales performance, not from the userId extra,
        // and is fetched as a 72×72 bitmap. A failed load still shares: it passes null, so
        // shareLink falls back to the bundled logo.
        Glide.with(getApplicationContext()).load(UserManager.getInstance().getSalesPerformance().getSalesAvater())
                .asBitmap().into(new SimpleTarget<Bitmap>(72, 72) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                shareLink(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                shareLink(null);
            }
        });
    }

    void shareLink(Bitmap avatar) {
        // The host is the "host" entry of the share config for the current environment.
        String host = CyvaToConfiguration_.getInstance_(this)
                .getShareConfig(CyvaToApplication_.currentEnvironment).get("host");
        // Example: host "H" and userId "42" give "H/share/sales/42?isShare=true".
        String url = host + "/share/sales/" + userId + "?isShare=true";
        String title = "欢迎找我，体验专属理财师服务";
        String weiboText = title + "，点击查看：";
        String name = userName != null ? userName : "";
        // Without a bio, the description puts a fixed slogan after the name. A null name becomes
        // empty, so the text then starts with " - ".
        String description = !StringUtil.isEmpty(bio) ? name + " - " + bio
                : name + " - 一生能够积累多少财富，不取决于你能赚多少，而取决于你如何理财";
        // The arguments map in order to weixin, circle, weibo, title, url and image: the
        // description, the title, the title with a trailing prompt, and then the title again.
        showShareDialog(description, title, weiboText, title, url, new UMImage(this,
                avatar != null ? avatar : BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo)));
    }

    /**
     * The card templates: a grid whose items open a full-size preview that applies the template.
     */
    @Click(R.id.llChooseSkin)
    void llChooseSkinOnClick() {
        startActivity(new Intent(this, ChooseSkinActivity_.class));
    }

    /**
     * The card templates side by side in a pager; choosing one applies it.
     */
    @Click(R.id.llSelectSkin)
    void llSelectSkinOnClick() {
        // Started for a result under REQUEST_CODE_SKIN, unlike the grid entry above.
        startActivityForResult(new Intent(this, SelectSkinActivity_.class), REQUEST_CODE_SKIN);
    }

    @Click(R.id.llShareImage)
    void llShareImageOnClick() {
        // The dialog shown here is hidden in the finally block of loadQrcode, whatever the
        // outcome.
        LoadingDialog.showDialog(this);
        loadQrcode();
    }

    @Background
    void loadQrcode() {
        SalesApi salesApi = new SalesApi();
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric userId; that
            // case gets the server-error toast.
            ImageModel qrcode = salesApi.getSalesQrcode(Integer.valueOf(userId));
            startImageView(qrcode);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } catch (NumberFormatException e) {
            DialogWrapper.toast(getString(R.string.e_msg_server_internal_error));
        } finally {
            // finally hides the dialog on success as well. startImageView is queued to the UI
            // thread, so the new screen can open just after the dialog closes.
            LoadingDialog.hideDialog();
        }
    }

    /**
     * The card picture screen captures the card with the QR code and offers share and save.
     */
    @UiThread
    void startImageView(ImageModel qrcode) {
        // A null response opens nothing; by then the loading dialog has already been hidden.
        if (qrcode == null) {
            return;
        }
        Intent intent = new Intent(this, ImageViewActivity.class);
        // The QR content, the download flag and the user's details travel as separate extras, plus
        // the whole model as Gson JSON. A null bio is sent as an empty string.
        intent.putExtra(ImageViewActivity.IMAGE, qrcode.getContent());
        intent.putExtra(ImageViewActivity.NEED_DOWNLOAD, true);
        intent.putExtra(ImageViewActivity.USER_NAME, userName);
        intent.putExtra(ImageViewActivity.USER_COMPANY, userCompany);
        intent.putExtra(ImageViewActivity.USER_REFER_CODE, userReferCode);
        intent.putExtra(ImageViewActivity.USER_ID, userId);
        intent.putExtra(ImageViewActivity.BIO, bio != null ? bio : "");
        intent.putExtra(ImageViewActivity.IMAGE_MODEL, JsonUtil.getGson().toJson(qrcode));
        startActivity(intent);
    }
}
