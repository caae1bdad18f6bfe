/*
 * Shows and edits a salesperson's certification: front and back ID card photos plus up to three
 * optional certificate images, which it then submits. On view setup it reads the edit flag from
 * the activity intent and registers for EventBus delete events. When the user's sales performance
 * carries an authenticate status, it fetches the stored authentication in the background and fills
 * the views and the shared fileVM on the UI thread. Images come from a gallery picker or the
 * camera, are reduced in size and are recorded in fileVM under their ImageType, while the
 * upLoading flag blocks a second pick. Submitting uploads every pending file to get a token key,
 * posts the keys once fileVM.uploadAll() returns true, and closes the activity with a result.
 */
package com.talraria.android.fragment.sales.account;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.model.FileModel;
import com.talraria.android.model.FileVM;
import com.talraria.android.utils.FileUtils;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.sales.order.PhotoBrowserActivity_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.FileApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.FileUpToken;
import com.cyvato.spfs.client.model.SalesAuthenticateBody;
import com.cyvato.spfs.client.model.SalesAuthentication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sales_certification)
public class SalesCertificationFragment extends BaseFragment {

    /**
     * Intent extra read from the hosting activity; when false the fragment only displays images
     * and hides the submit button.
     */
    public static final String IS_EDIT = "SalesCertificationFragment.IS_EDIT";
    public static final String STATUS = "SalesCertificationFragment.STATUS";

    @ViewById
    Toolbar toolbar;
    @ViewById
    ImageView ivCardPositive, ivCardNegative;
    @ViewById
    TextView tvStatus;
    @ViewById
    LinearLayout llInfoImages, llErrorLayout;
    @ViewById
    GridView gvContracts;
    @ViewById
    Button btnSubmit;
    @ViewById
    TextView tvErrorMessage;

    /**
     * Server-side record loaded by getAuthenticate; stays null until that request succeeds, and
     * the card click handlers use that to choose between server URLs and local paths.
     */
    private SalesAuthentication authentication;
    private boolean isEdit;
    /**
     * Target file for the camera capture; its path is saved and restored across instance state so
     * a capture result can still be found after the fragment is recreated.
     */
    private File mFileTemp;
    /**
     * Holds every image by type string, whether loaded from the server or picked locally, and is
     * the source for validation, uploading and the token keys sent on submit.
     */
    private FileVM fileVM;

    /**
     * Set by selectImage and by delete events before an image result arrives, so that setImage
     * knows which slot a new path belongs to.
     */
    private ImageType type = ImageType.CARD_POSITIVE;
    /**
     * True from the moment an image result is being processed or an upload starts; selectImage
     * refuses to open while it is set.
     */
    private boolean upLoading;
    private Context mContext;

    /**
     * Certificate image URLs or local paths in grid order; the grid position and the index carried
     * by a delete event both refer to this list.
     */
    private ArrayList<String> optionImages = new ArrayList<>();
    private ImageAdapter imageAdapter;

    /**
     * Permission request codes: 17 resumes the gallery picker and 18 resumes the camera, in
     * onRequestPermissionsResult.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE = 17;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE = 18;


    @AfterViews
    void initViews() {
        mContext = getActivity();
        // Title text is passed as escaped characters.
        toolbar.initCenterTitle("\u8ba4\u8bc1\u7406\u8d22\u5e08");
        toolbar.initDefaultLeft(getActivity());
        // The flag must be read before the grid listener and adapter run, since both branch on it.
        isEdit = getActivity().getIntent().getBooleanExtra(IS_EDIT, false);
        // Guarded because the view setup can run again on the same instance, and registering twice
        // would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileVM = new FileVM();

        // Only users who already carry an authenticate status fetch their previous submission;
        // others start with empty slots.
        if (UserManager.getInstance().getSalesPerformance().getAuthenticateStatus() != null) {
            getAuthenticate();
        }

        imageAdapter = new ImageAdapter();
        gvContracts.setAdapter(imageAdapter);

        if (!isEdit) {
            btnSubmit.setVisibility(View.GONE);

        }

        // In edit mode the cell at position optionImages.size() is the trailing add tile. For
        // example, with two images the tile is position 2 and opens the picker, while positions 0
        // and 1 open the photo browser with type 3.
        gvContracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isEdit) {
                    startViewImageActivity(optionImages, position, 3);
                    return;
                }
                int index = optionImages.size();
                if (position == index) {
                    if (optionImages.size() <= 3) {
                        selectImage(ImageType.CERTIFICATE);
                    } else {
                        DialogWrapper.toast("\u6700\u591a\u53ea\u80fd\u6dfb\u52a0\u4e09\u5f20\u56fe\u7247");
                    }
                } else {
                    startViewImageActivity(optionImages, position, 3);
                }
            }
        });

    }

    @UiThread
    void initData() {
        // The request that calls this can finish after the fragment is detached; returning here
        // avoids touching views and resources without an activity.
        if (getActivity() == null || authentication == null) {
            return;
        }

        authentication.getStatus();

        if (authentication.getStatus() == SalesAuthentication.StatusEnum.APPROVED) {
            tvStatus.setText(getString(R.string.txt_sale_certification_title_approved));
        } else if (authentication.getStatus() == SalesAuthentication.StatusEnum.PENDING) {
            tvStatus.setText(getString(R.string.txt_sale_certification_title_pending));
        } else if (authentication.getStatus() == SalesAuthentication.StatusEnum.REJECTED) {
            tvStatus.setVisibility(View.GONE);
        }
        // Each non-empty optional image goes into the grid list with its full URL, and into fileVM
        // with the domain stripped so it matches the form used for uploaded keys.
        if (!StringUtil.isEmpty(authentication.getOptionalImage1())) {
            optionImages.add(authentication.getOptionalImage1());
            fileVM.add(ImageType.CERTIFICATE.toString(), StringUtil.removeDomain(authentication.getOptionalImage1()), StringUtil.removeDomain(authentication.getOptionalImage1()), true);
        }
        if (!StringUtil.isEmpty(authentication.getOptionalImage2())) {
            optionImages.add(authentication.getOptionalImage2());
            fileVM.add(ImageType.CERTIFICATE.toString(), StringUtil.removeDomain(authentication.getOptionalImage2()), StringUtil.removeDomain(authentication.getOptionalImage2()), true);
        }
        if (!StringUtil.isEmpty(authentication.getOptionalImage3())) {
            optionImages.add(authentication.getOptionalImage3());
            fileVM.add(ImageType.CERTIFICATE.toString(), StringUtil.removeDomain(authentication.getOptionalImage3()), StringUtil.removeDomain(authentication.getOptionalImage3()), true);
        }
        // Hidden when there are no optional images, but a rejected submission shows the section
        // anyway so the user can add images while correcting it.
        llInfoImages.setVisibility(optionImages != null && optionImages.size() > 0 ? View.VISIBLE : View.GONE);

        if (authentication.getStatus() == SalesAuthentication.StatusEnum.REJECTED) {
            llInfoImages.setVisibility(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();


        ImageHelper.load(authentication.getIdentityBackImage(), ivCardNegative);
        ImageHelper.load(authentication.getIdentityFrontImage(), ivCardPositive);

        // Card images are registered in fileVM just like the optional ones, so the submit checks
        // in btnSubmitOnClick find a front and back image without re-picking.
        fileVM.add(ImageType.CARD_POSITIVE.toString(), StringUtil.removeDomain(authentication.getIdentityFrontImage()), StringUtil.removeDomain(authentication.getIdentityFrontImage()), true);
        fileVM.add(ImageType.CARD_NEGATIVE.toString(), StringUtil.removeDomain(authentication.getIdentityBackImage()), StringUtil.removeDomain(authentication.getIdentityBackImage()), true);


        // The error block appears only for REJECTED, and the memo is inserted into the rejected
        // message template; an empty memo leaves the text blank.
        llErrorLayout.setVisibility(authentication.getStatus() == SalesAuthentication.StatusEnum.REJECTED ? View.VISIBLE : View.GONE);
        tvErrorMessage.setText(!StringUtil.isEmpty(authentication.getMemo()) ? getString(R.string.txt_sale_certification_title_rejected, authentication.getMemo()) : "");
    }

    /**
     * Activity request codes: 3 is the gallery result on SDK below 19, 5 is the gallery result on
     * SDK 19 and above, and 4 is a camera capture. onActivityResult dispatches on these.
     */
    public static final int GET_IMAGE_RESULT_CODE = 3;
    public static final int GET_IMAGE_RESULT_CODE_HIGH_SDK = 5;
    public static final int TAKE_PHOTO_RESULT_CODE = 4;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called after getImage asked for storage access; the picker is relaunched only when the
        // permission was granted, and a denial leaves the screen unchanged.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE) {
            // takePhoto requests CAMERA and storage, and both must be granted.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Same capture flow as takePhoto, repeated here because that method returned after
                // requesting permission.
                createTempFile();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    takePictureIntent.putExtra("return-data", true);
                    startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    Log.e("photo", "Can't take picture", e);
                }
            }
        }
    }

    private void getImage() {
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // From SDK 23, storage access must be granted at runtime; if it is missing the picker
            // starts only later, from onRequestPermissionsResult with code 17.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE);
                } else {
                    startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            } else {
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE);
            }
        } catch (ActivityNotFoundException e) {
            DialogWrapper.toast(mContext, R.string.get_image_error);
        }
    }

    private void takePhoto() {
        try {
            // Both camera and storage must already be granted; otherwise both are requested
            // together with code 18, and the capture continues in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                createTempFile();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // The camera app writes the full-size image to mFileTemp through EXTRA_OUTPUT
                    // instead of returning it in the result intent.
                    Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    takePictureIntent.putExtra("return-data", true);
                    startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    Log.e("photo", "Can't take picture", e);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void createTempFile() {
        // Uses the public Pictures directory and creates it when absent; mkdir creates only that
        // last directory level.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names the file, so repeated captures do not overwrite one
        // another.
        String fileName = System.currentTimeMillis() + ".jpg";
        mFileTemp = new File(appDir, fileName);
    }

    private void selectImage(ImageType imageType) {
        // Refused while a pick or upload is in progress, so the type field cannot change under a
        // pending result.
        if (upLoading) {
            DialogWrapper.toast(R.string.e_msg_is_uploading);
        } else {
            type = imageType;
            // The title array order must match the listeners: the first entry opens the gallery
            // picker and the second the camera.
            String[] titles = getResources().getStringArray(R.array.get_image);
            ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getImage();
                }
            });
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    takePhoto();
                }
            });
            DialogWrapper.multiSelect(getActivity(), titles, onClickListeners);
        }

    }

    /**
     * Runs on the UI thread because the background image handlers call it.
     */
    @UiThread
    void setImage(String tempPath) {
        if (getActivity() != null) {
            // The path is stored under the current type. An empty path from a delete event clears
            // the slot, and the card view then shows the upload placeholder.
            fileVM.saveImage(tempPath, type.toString());
            if (type == ImageType.CARD_NEGATIVE) {
                ImageHelper.load(tempPath, R.mipmap.attachment_upload, ivCardNegative);
            } else if (type == ImageType.CARD_POSITIVE) {
                ImageHelper.load(tempPath, R.mipmap.attachment_upload, ivCardPositive);
            } else if (type == ImageType.CERTIFICATE) {
                optionImages.add(tempPath);
                imageAdapter.notifyDataSetChanged();
            }
            // Re-enables picking once the image has been placed.
            upLoading = false;
        }
    }

    @Background
    void saveImage(Intent data) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), proj, null, null, null);
        // Throws if the provider has no DATA column; moveToFirst takes the single row of the
        // picked item.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        String tempPath = ImageHelper.compressImage(getActivity(), path, 1600);
        setImage(tempPath);
    }

    @Background
    void saveImageHighSDK(Intent data) {
        // Used from SDK 19; results without a data Uri are ignored.
        if (data.getData() != null) {
            String path = ImageUtil.getPathForHighSDK(getActivity(), data.getData());
            String tempPath = ImageHelper.compressImage(getActivity(), path, 1600);
            setImage(tempPath);
        }
    }


    /**
     * Called from btnSubmitOnClick on its background thread, so the blocking up-token request does
     * not run on the main thread; the file upload itself completes through the callback.
     */
    void uploadImage(final FileModel fileModel) {
        final FileApi fileApi = new FileApi();
        final String path = fileModel.getUrl();
        upLoading = true;
        FileUpToken upToken;
        try {
            // Requests an upload token named after the local file name; the returned key becomes
            // the file's identifier and is also sent as the upload key.
            upToken = fileApi.getUpToken(new File(path).getName(), "user");
            HashMap<String, String> otherParameters = new HashMap<>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());
            final FileUpToken finalUpToken = upToken;
            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParameters, new UploadCallback() {
                @Override
                public void onSuccess(String key) {
                    // The local copy is deleted once uploaded, and its model is marked uploaded
                    // with the key that authenticate later reads back.
                    File file = new File(path);
                    Log.d("delete file", String.valueOf(file.delete()));
                    fileModel.setUpload(true);
                    fileModel.setTokenKey(finalUpToken.getKey());
                    // Each successful upload re-checks fileVM, so authenticate runs from whichever
                    // callback first sees uploadAll() return true.
                    boolean finish = fileVM.uploadAll();

                    if (finish) {
                        authenticate();
                    }
                }

                @Override
                public void onProgress(double percent) {
                    Log.i("TAG", "onProgress===" + percent);
                }

                @Override
                public void onFailure(Exception ex) {
                    // A failed upload clears the flag and dismisses the loading dialog shown by
                    // btnSubmitOnClick, leaving other files' state as it is.
                    upLoading = false;
                    LoadingDialog.hideDialog();
                    DialogWrapper.toast(mContext, R.string.get_image_error);
                }
            });
        } catch (ApiException e) {
            upLoading = false;
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Holds the certificate token keys from the latest submit.
     */
    private List<String> optionKey = new ArrayList<>();

    @Background
    void authenticate() {
        SalesApi salesApi = new SalesApi();
        SalesAuthenticateBody body = new SalesAuthenticateBody();
        body.setIdentityBackImage(fileVM.getImageToken(ImageType.CARD_NEGATIVE.toString()));
        body.setIdentityFrontImage(fileVM.getImageToken(ImageType.CARD_POSITIVE.toString()));
        optionKey = fileVM.getImageTokens(ImageType.CERTIFICATE.toString());
        if (optionKey != null)
            for (int i = 0; i < optionKey.size(); i++) {
                switch (i) {
                    case 0:
                        body.setOptionalImage1(optionKey.get(i));
                        break;
                    case 1:
                        body.setOptionalImage2(optionKey.get(i));
                        break;
                    case 2:
                        body.setOptionalImage3(optionKey.get(i));
                        break;
                    default:
                        break;
                }
            }
        try {
            salesApi.postSalesAuthenticate(body);
            DialogWrapper.toast(R.string.e_msg_submit_successfully);
            // The success toast comes before setResult, which then closes the screen on the UI
            // thread.
            setResult();

        } catch (ApiException e) {
            upLoading = false;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void setResult() {
        if (getActivity() != null) {
            // Result code 1 tells the launching activity that a submission was made.
            getActivity().setResult(1);
            finish();
        }
    }

    @Background
    void getAuthenticate() {
        SalesApi salesApi = new SalesApi();
        try {
            // Network call on a background thread; initData is then posted to the UI thread to
            // apply the result.
            authentication = salesApi.getSalesAuthenticate();
            initData();

        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results on old SDKs are processed without checking resultCode; only a missing
        // intent is skipped.
        if (requestCode == GET_IMAGE_RESULT_CODE && data != null) {
            upLoading = true;
            saveImage(data);
        } else if (requestCode == TAKE_PHOTO_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                upLoading = true;
                // The original capture is registered with the gallery before being copied, so the
                // scaling below rewrites only the copy and not the gallery file.
                exportToGallery(mFileTemp.getPath());
                File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String fileName = System.currentTimeMillis() + ".jpg";
                File cropFile = new File(appDir, fileName);

                try {
                    // If the copy fails the flag is reset and mFileTemp still points at the
                    // original capture.
                    FileUtils.copy(mFileTemp, cropFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    upLoading = false;
                    DialogWrapper.toast(mContext, R.string.get_image_error);
                    return;
                }
                mFileTemp = cropFile;
                // Scaling and the setImage call use the copy's path, which is the path that
                // uploadImage deletes after a successful upload.
                scaleImage();
                setImage(mFileTemp.getPath());
            }
        } else if (requestCode == GET_IMAGE_RESULT_CODE_HIGH_SDK && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                upLoading = true;
                saveImageHighSDK(data);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusType; ids 1 to 3 used with
     * the photo browser correspond to the three delete events handled here.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.SALES_CERTIFICATION_CARD_POSITIVE_DELETE: {
                // The type is set first because setImage stores and displays by the current type;
                // passing an empty path clears that card slot.
                type = ImageType.CARD_POSITIVE;
                fileVM.removeImageByType(type.toString());
                setImage("");
            }
            break;
            case EventBusType.SALES_CERTIFICATION_CARD_NEGATIVE_DELETE: {
                type = ImageType.CARD_NEGATIVE;
                fileVM.removeImageByType(type.toString());
                setImage("");
            }
            break;
            case EventBusType.SALES_CERTIFICATION_OPTION_IMAGE_DELETE: {
                // The event object carries the deleted grid position as text; without one the
                // index stays -1, and only the grid is refreshed.
                int index = -1;
                if (event.getObj() != null) {
                    index = Integer.valueOf(event.getObj().toString());
                }
                if (index >= 0) {
                    String url = optionImages.get(index);
                    optionImages.remove(index);
                    // fileVM stores server images without their domain, so the URL is stripped the
                    // same way before the lookup.
                    fileVM.removeImageByUrl(StringUtil.removeDomain(url));
                }
                imageAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so onActivityResult can read a capture that finished after
        // the fragment was recreated.
        if (savedInstanceState != null && savedInstanceState.getString("SalesCertificationFragment.TEMP_FILE") != null)
            mFileTemp = new File(savedInstanceState.getString("SalesCertificationFragment.TEMP_FILE"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTemp != null) outState.putString("SalesCertificationFragment.TEMP_FILE", mFileTemp.getPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus holds no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Click(R.id.ivCardPositive)
    void ivCardPositiveOnClick() {
        // In edit mode an empty front slot opens the picker; in every other case the image opens
        // in the browser with type 1, using the server URL when an authentication was loaded and
        // the local path otherwise.
        if (isEdit && StringUtil.isEmpty(fileVM.getImagePath(ImageType.CARD_POSITIVE.toString()))) {
            selectImage(ImageType.CARD_POSITIVE);
        } else {
            ArrayList<String> photos = new ArrayList<>();
            if (authentication == null) {
                photos.add(fileVM.getImagePath(ImageType.CARD_POSITIVE.toString()));
            } else {
                photos.add(authentication.getIdentityFrontImage());
            }
            startViewImageActivity(photos, 0, 1);
        }

    }

    @Click(R.id.ivCardNegative)
    void setIvCardNegative() {
        // Same flow as the front card, with browser type 2 for the back card.
        if (isEdit && StringUtil.isEmpty(fileVM.getImagePath(ImageType.CARD_NEGATIVE.toString()))) {
            selectImage(ImageType.CARD_NEGATIVE);
        } else {
            ArrayList<String> photos = new ArrayList<>();
            if (authentication == null) {
                photos.add(fileVM.getImagePath(ImageType.CARD_NEGATIVE.toString()));
            } else {
                photos.add(authentication.getIdentityBackImage());
            }
            startViewImageActivity(photos, 0, 2);
        }

    }

    @Background
    @Click(R.id.btnSubmit)
    void btnSubmitOnClick() {
        LoadingDialog.showDialog(getActivity());
        if (StringUtil.isEmpty(fileVM.getImagePath(ImageType.CARD_POSITIVE.toString()))) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(R.string.e_msg_card_positive_not_null);
        } else if (StringUtil.isEmpty(fileVM.getImagePath(ImageType.CARD_NEGATIVE.toString()))) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(R.string.e_msg_card_negative_not_null);
        } else {
            // When fileVM reports everything uploaded, the keys are posted right away; otherwise
            // each file not yet uploaded starts its own upload, and the last callback to find all
            // done submits.
            boolean upload = fileVM.uploadAll();

            if (upload) {
                authenticate();
            } else {
                List<FileModel> files = fileVM.getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (!files.get(i).isUpload()) {
                        uploadImage(files.get(i));
                    }
                }
            }
        }

    }


    @UiThread
    void startViewImageActivity(ArrayList<String> photos, int position, int photoType) {
        if (getActivity() != null) {
            // The browser gets the photo list, the start position, the type code and whether
            // deleting is enabled, which follows isEdit.
            Intent intent = new Intent(mContext, PhotoBrowserActivity_.class);
            intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
            intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", isEdit);
            intent.putExtra("PhotoBrowserFragment.TYPE", photoType);
            intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
            startActivity(intent);
        }
    }

    /**
     * The constant names are used as the type keys in fileVM through toString().
     */
    enum ImageType {
        CARD_NEGATIVE,
        CARD_POSITIVE,
        CERTIFICATE
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Edit mode adds one trailing add tile and view mode shows only the images, both
            // capped at three cells. For example, two images in edit mode give 3 cells, while
            // three images give 3 cells with no add tile.
            int count = 0;
            if (optionImages == null) {
                count = isEdit ? 0 : 1;
            } else {
                count = isEdit ? optionImages.size() + 1 : optionImages.size();
                if (count > 3) {
                    count = 3;
                }
            }
            return count;
        }

        @Override
        public String getItem(int position) {
            // Positions outside the list, such as the add tile, return null.
            if (position >= 0 && position < optionImages.size()) {
                return optionImages.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells and keeps the image view in a holder, so findViewById runs
            // only when a cell is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gradview_item_certificate, null);
                holder.ivOptionImage = (ImageView) convertView.findViewById(R.id.ivOptionImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Cells inside the list show their image; the extra edit-mode cell shows the upload
            // placeholder.
            if (optionImages.size() > position) {
                ImageUtil.load(mContext, optionImages.get(position), holder.ivOptionImage);
            } else if (isEdit) {
                ImageUtil.load(mContext, R.mipmap.attachment_upload, holder.ivOptionImage);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView ivOptionImage;
        }
    }

    /**
     * Decodes mFileTemp, scales it so the longer side is 1600 px and rewrites the same file as
     * JPEG at quality 80; this runs on the thread that delivered the activity result.
     */
    private void scaleImage() {
        Bitmap source = BitmapFactory.decodeFile(mFileTemp.getPath());

        // Scale so that the longer side is 1600 px, keeping the aspect ratio
        Bitmap nBitmap;
        // Portrait 3000x4000 gives scale 0.75 and 1200x1600, and landscape 4000x3000 gives
        // 1600x1200. A square image takes the else branch at 1600x1600, and smaller images are
        // enlarged, so 800x600 becomes 1600x1200.
        if (source.getHeight() > source.getWidth()) {
            double scale = (1.0 * source.getWidth()) / source.getHeight();
            nBitmap = Bitmap.createScaledBitmap(source, (int) (1600.0 * scale), 1600, true);
        } else {
            double scale = (1.0 * source.getHeight()) / source.getWidth();
            nBitmap = Bitmap.createScaledBitmap(source, 1600, (int) (1600.0 * scale), true);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mFileTemp);
            nBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so the file handle is released even when
            // compression throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Uri exportToGallery(String filename) {
        // 把文件插入到系统图库
        ContentValues values = new ContentValues(2);
        // Only the MIME type and the file path are given; the media scan broadcast then lets the
        // system index the file.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filename);
        Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filename)));
        return uri;
    }


}
