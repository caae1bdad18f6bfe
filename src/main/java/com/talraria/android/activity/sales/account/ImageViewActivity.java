/*
 * Shows a Base64 image passed in the launching intent, together with a user name, the sales user's
 * avatar and authentication tags parsed from an optional JSON image model. When the intent sets
 * NEED_DOWNLOAD, the more button opens a two-choice dialog. Its two listeners, held in fields,
 * capture the card layout's drawing cache as a bitmap. One passes that bitmap to the inherited
 * share dialog and the other saves it. The avatar URL is read through UserManager, so sales
 * performance data must already be loaded before this activity starts.
 */
package com.talraria.android.activity.sales.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.ShareActivity;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.model.ImageModel;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ImageViewActivity extends ShareActivity {
    /**
     * Intent extra keys are prefixed with the class name so they cannot collide with other extras
     * on the same intent.
     */
    public static final String IMAGE = "ImageViewActivity.image";
    public static final String BIO = "ImageViewActivity.BIO";
    public static final String USER_COMPANY = "ImageViewActivity.USER_COMPANY";
    public static final String USER_NAME = "ImageViewActivity.USER_NAME";
    public static final String IMAGE_MODEL = "ImageViewActivity.IMAGE_MODEL";
    public static final String CUSTOMER_LEVEL = "ImageViewActivity.CUSTOMER_LEVEL";
    public static final String USER_ID = "ImageViewActivity.USER_ID";
    public static final String USER_REFER_CODE = "ImageViewActivity.USER_REFER_CODE";
    public static final String NEED_DOWNLOAD = "ImageViewActivity.NEED_DOWNLOAD";

    private ImageView ivContentImage;
    private CircleImageView ivAvatar;
    private TextView tvUserName;
    private LinearLayout llCardView;
    private ImageView ivBack;
    /**
     * When false, the more button gets no click listener, so sharing and saving cannot be reached.
     */
    private boolean needDownLoad;
    private ImageView ivMore;
    private CircleImageView ivAvatarInside;
    private LinearLayout llTagView;
    private ImageModel imageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // A missing extra defaults to false, which turns download off.
        needDownLoad = getIntent().getBooleanExtra(NEED_DOWNLOAD, false);
        ivContentImage = (ImageView) findViewById(R.id.ivContentImage);
        ivAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        llCardView = (LinearLayout) findViewById(R.id.llCardView);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        ivAvatarInside = (CircleImageView) findViewById(R.id.ivAvatarInside);
        llTagView = (LinearLayout) findViewById(R.id.llTagView);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // IMAGE_MODEL carries an ImageModel as JSON; tags are shown only when the string is
        // non-empty and parses to a non-null model, otherwise llTagView keeps its layout state.
        String imageModelStr = getIntent().getStringExtra(IMAGE_MODEL);
        if (!StringUtil.isEmpty(imageModelStr)) {
            imageModel = JsonUtil.getGson().fromJson(imageModelStr, ImageModel.class);
            if (imageModel != null) {
                CustomerUtil.showTag(llTagView, imageModel.getIsInstitutionAuthed(), imageModel.getIsPlatformAuthed());
            }
        }
        String image = getIntent().getStringExtra(IMAGE);
        // IMAGE must hold a Base64-encoded image string, which is decoded into the bitmap shown
        // here.
        ivContentImage.setImageBitmap(ImageUtil.convertBase64ToImage(image));
        if (needDownLoad) {
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Titles and listeners are matched by position: the first title triggers
                    // shareListener and the second triggers saveListener, so the array order in
                    // R.array.QR_share must keep that pairing.
                    String[] titles = getResources().getStringArray(R.array.QR_share);
                    ArrayList<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
                    onClickListeners.add(shareListener);
                    onClickListeners.add(saveListener);
                    DialogWrapper.multiSelect(ImageViewActivity.this, titles, onClickListeners);
                }
            });
        }
        tvUserName.setText(getIntent().getStringExtra(USER_NAME));
        // Both avatar views show the same sales avatar URL, not one taken from the intent.
        ImageHelper.load(UserManager.getInstance().getSalesPerformance().getSalesAvater(), ivAvatar);
        ImageHelper.load(UserManager.getInstance().getSalesPerformance().getSalesAvater(), ivAvatarInside);
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when the dialog list above is built.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Enabling the drawing cache lets getDrawingCache return a bitmap of whatever
            // llCardView is currently rendering. The cache stays enabled after the first tap.
            llCardView.setDrawingCacheEnabled(true);
            Bitmap bitmap = llCardView.getDrawingCache();
            // Only a fixed title and the captured card image are passed; the other share arguments
            // are null.
            showShareDialog(null, null, "分享图片", null, null, new UMImage(ImageViewActivity.this, bitmap));
        }
    };
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Captures the card the same way as shareListener, then writes the bitmap through
            // ImageHelper instead of sharing it.
            llCardView.setDrawingCacheEnabled(true);
            Bitmap bitmap = llCardView.getDrawingCache();
            ImageHelper.saveImageToSDK(bitmap);
        }
    };
}
