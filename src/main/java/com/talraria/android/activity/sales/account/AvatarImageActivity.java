/*
 * Shows the avatar as a square the width of the screen. When SHOW_TOOLBAR_RIGHT is true (the
 * default), it also offers a menu to replace the avatar or save it to storage. In that mode
 * loadData fetches the sales business card and remembers its "avatar" attribute. A new image is
 * picked and cropped by AdCropActivity_, which returns a file path. uploadImage then gets an
 * upload token and uploads the file, and on success updateAvatar writes the upload key into the
 * avatar attribute, refreshes the cached profile and sales performance, reloads the image and
 * posts a CARD_AVATAR event. The loading dialog opened by uploadImage is closed by the
 * token-request failure path, the upload failure callback, and at the end of updateAvatar.
 */
package com.talraria.android.activity.sales.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.activity.sales.shop.AdCropActivity_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.FileUpToken;
import com.cyvato.spfs.client.model.SalesBizCard;
import com.cyvato.spfs.client.model.UpdateSalesBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_avatar_image)
public class AvatarImageActivity extends BaseActivity {
    /**
     * Extra holding the image URL shown in read-only mode, that is when SHOW_TOOLBAR_RIGHT is
     * false.
     */
    public static final String USER_AVATAR = "AvatarImageActivity.USER_AVATAR";
    /**
     * Boolean extra, default true; true enables the menu and shows the signed-in user's own avatar
     * instead of USER_AVATAR.
     */
    public static final String SHOW_TOOLBAR_RIGHT = "AvatarImageActivity.SHOW_TOOLBAR_RIGHT";
    /**
     * Request code for the crop screen, matched by getCropImageOnResult.
     */
    public static final int REQUEST_CODE_UPDATE_PIC = 1;
    @ViewById
    RoundedImageView ivAvatar;
    @ViewById
    Toolbar toolbar;

    private SalesBizCard salesBizCard;
    /**
     * Set by initView from the business card. While it is null, or has no options, updateAvatar
     * returns without sending anything.
     */
    private Attribute avatarAttribute;

    @AfterViews
    void initViews() {
        // 正方形的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width and height both equal the screen width, which makes the image a square filling the
        // width.
        FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(
                dm.widthPixels, dm.widthPixels, Gravity.CENTER);
        ivAvatar.setLayoutParams(vp);

        toolbar.initCenterTitle(getString(R.string.title_avatar));
        toolbar.initDefaultLeft(this);

        if (getIntent().getBooleanExtra(SHOW_TOOLBAR_RIGHT, true)) {
            toolbar.initRight(R.mipmap.icon_more, -1);
            toolbar.setOnRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] strArray = getResources().getStringArray(R.array.avatar_array);
                    // The listeners are in the order gallery, camera, save, kept the same as the
                    // strings of R.array.avatar_array passed with them.
                    ArrayList<View.OnClickListener> listeners = new ArrayList<>();
                    listeners.add(onClickListenerImage);
                    listeners.add(onClickListenerPhoto);
                    listeners.add(saveListener);
                    DialogWrapper.multiSelect(AvatarImageActivity.this, strArray, listeners);
                }
            });
            // The cached avatar is shown at once; initView may later replace it with the business
            // card's value.
            ImageHelper.load(UserManager.getInstance().getSalesPerformance().getSalesAvater(), ivAvatar);
            loadData();
        } else {
            ImageHelper.load(getIntent().getStringExtra(USER_AVATAR), ivAvatar);
        }
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            // If this fails, avatarAttribute stays null and any later upload ends without updating
            // the profile.
            salesBizCard = salesApi.getSalesBizCard(UserManager.getInstance().getCurrentProfileId());
            initView();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initView() {
        if (salesBizCard != null) {
            List<Attribute> attributeList = salesBizCard.getAttributes();
            for (Attribute attribute : attributeList) {
                if (!StringUtil.isEmpty(attribute.getName())) {
                    // Should several attributes be named "avatar", the last one wins. When it has
                    // no valued options, an empty string is passed to ImageHelper.load.
                    if (attribute.getName().equals("avatar")) {
                        String content = "";
                        if (attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0) {
                            content = attribute.getValuedOptions().get(0).getContent();
                        }
                        ImageHelper.load(content, ivAvatar);
                        avatarAttribute = attribute;
                    }
                }
            }

        }
    }

    private View.OnClickListener onClickListenerImage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AvatarImageActivity.this, AdCropActivity_.class);
            // Both menu actions open the same crop screen and differ only in this ACTION value.
            intent.putExtra("ACTION", "action-gallery");
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        }
    };

    private View.OnClickListener onClickListenerPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AvatarImageActivity.this, AdCropActivity_.class);
            intent.putExtra("ACTION", "action-camera");
            startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
        }
    };
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveImageToSDK();
        }
    };

    @OnActivityResult(REQUEST_CODE_UPDATE_PIC)
    void getCropImageOnResult(int resultCode, Intent data) {
        // Any other result code, such as a cancel, is ignored; the cropped file path comes back
        // under "image-path".
        if (resultCode == Activity.RESULT_OK) {
            String tempPath = data.getStringExtra("image-path");
            uploadImage(tempPath);
        }
    }

    @UiThread
    void setUpdateAvatarResult(){
        // The image is reloaded from the freshly fetched profile, not from the uploaded key
        // directly.
        ImageHelper.load(this,UserManager.getInstance().getProfile().getUserAvatar(),ivAvatar);
        EventBus.getDefault().post(new EventBusType(EventBusType.CARD_AVATAR, ""));
    }

    @Background
    void updateAvatar(String avatar) {
        AccountApi accountApi = new AccountApi();
        SalesApi salesApi = new SalesApi();

        UpdateSalesBody updateSalesBody = new UpdateSalesBody();
        List<AttributeOption> optionList = new ArrayList<>();
        List<EditedAttribute> bodyAttributeList = new ArrayList<>();
        EditedAttribute bodyAttribute = new EditedAttribute();
        AttributeOption option = new AttributeOption();
        // This guard runs before any network call. It closes the dialog shown by uploadImage,
        // because the finally block below is not reached on this path.
        if (avatarAttribute == null || avatarAttribute.getOptions() == null || avatarAttribute.getOptions().isEmpty()) {
            LoadingDialog.hideDialog();
            return;
        }
        option.setContent(avatar);
        // The first existing option id is reused, and its content is replaced by the upload key.
        option.setOptionId(avatarAttribute.getOptions().get(0).getOptionId());
        optionList.add(option);
        bodyAttribute.setOptions(optionList);
        bodyAttribute.setAttributeId(avatarAttribute.getAttributeId());
        bodyAttributeList.add(bodyAttribute);
        updateSalesBody.setAttributes(bodyAttributeList);


        try {
            // The update must come first; the profile and sales performance are then fetched again
            // so UserManager holds the new avatar before setUpdateAvatarResult reads it.
            salesApi.updateSales(updateSalesBody);
            UserManager.getInstance().setProfile(accountApi.getProfile());
            UserManager.getInstance().setSalesPerformance(salesApi.getSalesPerformance());
            setUpdateAvatarResult();
            DialogWrapper.toast(getString(R.string.e_msg_update_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }finally {
            // Closes the dialog after both success and ApiException.
            LoadingDialog.hideDialog();
        }
    }

    @Background
    void uploadImage(final String path) {
        // Shown here and closed by the failure paths below or by updateAvatar.
        LoadingDialog.showDialog(this);
        FileApi fileApi = new FileApi();
        try {
            final File image = new File(path);
            // The token is requested for the file's name in the "user" category; its token and key
            // go to the uploader as extra parameters, and the key is also the storage key later
            // saved as the avatar.
            final FileUpToken upToken = fileApi.getUpToken(image.getName(), "user");
            HashMap<String, String> otherParamMap = new HashMap<>();
            otherParamMap.put("token", upToken.getToken());
            otherParamMap.put("key", upToken.getKey());
            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParamMap, new UploadCallback() {
                @Override
                public void onSuccess(String key) {
                    // The local cropped file is deleted only after a successful upload; on failure
                    // it is left in place.
                    File file = new File(path);
                    boolean result = file.delete();
                    Log.d("delete file", String.valueOf(result));
                    // updateAvatar is a @Background method, so the profile update runs off the
                    // callback's thread.
                    updateAvatar(upToken.getKey());
                }

                @Override
                public void onProgress(double v) {
                    Log.i("TAG", "onProgress===" + v);
                }

                @Override
                public void onFailure(Exception e) {
                    Log.i("TAG", "onFailure");
                    if (null != e) {
                        Log.i("TAG", "onFailure===" + e.toString());
                        DialogWrapper.toast(e.toString());
                    }
                    LoadingDialog.hideDialog();
                }
            });

        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }


    }

    @UiThread
    void setImage(String path) {
        ImageUtil.load(this, path, ivAvatar);
    }

    /**
     * Saves the currently displayed bitmap as a JPEG at quality 95 into "liyili" on external
     * storage. It then asks the media scanner to index it, which adds it to the gallery.
     * Only IOException is caught.
     */
    private void saveImageToSDK() {
        // The drawing cache captures what ivAvatar currently shows, at its square on-screen size.
        ivAvatar.setDrawingCacheEnabled(true);
        Bitmap bitmap = ivAvatar.getDrawingCache();
        try {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File appDir = new File(sdCardDir, "liyili");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file name is the current time in milliseconds plus ".jpg".
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            DialogWrapper.toast(getString(R.string.e_msg_download_successfully));
        } catch (IOException e) {
            DialogWrapper.toast(getString(R.string.e_msg_download_fail));
        }
    }
}
