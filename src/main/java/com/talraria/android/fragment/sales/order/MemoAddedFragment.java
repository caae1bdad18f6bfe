/*
 * Lets the user write a memo, checked against 140 trimmed characters on save, and, when the
 * launching intent asks for it, attach images picked from storage or shot with the camera.
 * initViews reads the intent extras, and the save button then either posts the memo through
 * SalesApi as a customer or order memo or hands the text and picture JSON back to the caller.
 * Images pass from onActivityResult through compression or scaling into uploadImage, which gets an
 * upload token, records the path in fileVM, refreshes the grid and stores the returned key on
 * success. fileVM holds the picture state, optionImages mirrors its path list, and deletions in
 * the photo browser come back as EventBus events.
 */
package com.talraria.android.fragment.sales.order;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.upload.UploadCallback;
import com.fleetlabs.library.upload.UploaderManager;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.adapter.view.ImageAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.client.ClientAddFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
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
import com.cyvato.spfs.client.model.AddMemoBody;
import com.cyvato.spfs.client.model.FileUpToken;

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
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_memo)
public class MemoAddedFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;
    @ViewById
    LinearLayout llTip;
    @ViewById
    EditText etMemo;
    @ViewById
    TextView tvCurrentLength;
    @ViewById
    TextView tvImageTip;
    @ViewById
    RelativeLayout rlImage;
    @ViewById
    GridView gvContracts;

    /**
     * Camera output target; it is saved in onSaveInstanceState and restored in onCreate so the
     * path survives if the fragment is recreated while the camera app runs.
     */
    private File mFileTemp;
    private ImageAdapter imageAdapter;
    /**
     * Bounds on the trimmed memo length: max blocks saving and colours the counter, min decides
     * whether the save button is enabled.
     */
    private int min = 0, max = 140;
    private Context mContext;
    /**
     * Paths of TYPE_IMAGE pictures read from fileVM; grid positions index into this list, and the
     * cell just past its end is the add-image slot.
     */
    private List<String> optionImages;

    public static final String CONTENT = "MemoAddedFragment.CONTENT";
    public static final String NEED_IMAGE = "MemoAddedFragment.NEED_IMAGE";
    public static final String RESULT_CODE = "MemoAddedFragment.RESULT_CODE";
    public static final String TYPE_ID = "MemoAddedFragment.TYPE_ID";

    /**
     * GET_IMAGE and GET_IMAGE_HIGH_SDK choose how onActivityResult turns the returned URI into a
     * file path.
     */
    public static final int REQUEST_CODE = 0x0011;
    public static final int TAKE_PHOTO_RESULT_CODE = 0x0004;
    public static final int GET_IMAGE_RESULT_CODE = 0x0003;
    public static final int GET_IMAGE_RESULT_CODE_HIGH_SDK = 0x0005; // superior to 4.4
    public static final String TYPE_IMAGE = "customer_memo";
    private boolean needImage;
    /**
     * Set only while the upload token is being requested; selectImage refuses to open the picker
     * while it is true.
     */
    private boolean upLoading;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE = 17;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE = 18;
    private FileVM fileVM;
    private int resultCode;
    /**
     * Image count on entry; showDialog compares the current count against it to detect unsaved
     * changes.
     */
    private int originalImageLength;
    /**
     * These keys carry the ClientAddFragment prefix, so the caller and this screen read and write
     * the same extras.
     */
    public static final String IMAGE_MODEL = "ClientAddFragment.IMAGE_MODEL";
    public static final String IMAGE_KEY = "ClientAddFragment.IMAGE_KEY";
    public static final String IMAGE_PATH = "ClientAddFragment.IMAGE_PATH";
    public static final String TITLE = "title";
    /**
     * Initial memo text from the intent, kept for change detection in showDialog.
     */
    private String content;
    /**
     * Id of the customer or order the memo is posted to in addMemo.
     */
    private int typeId;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initDefaultLeft(getActivity());
        toolbar.initCenterTitle(getString(R.string.txt_add_memo));
        toolbar.initRight(-1, R.string.txt_save);

        // Guarded because greenrobot EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fileVM = new FileVM();
        content = getActivity().getIntent().getStringExtra(CONTENT);
        etMemo.setText(content);
        etMemo.requestFocus();
        // Puts the cursor after any prefilled text; an empty or null content gives position 0.
        etMemo.setSelection(StringUtil.isEmpty(content) ? 0 : content.length());

        needImage = getActivity().getIntent().getBooleanExtra(NEED_IMAGE, false);
        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);
        typeId = getActivity().getIntent().getIntExtra(TYPE_ID, 0);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check comes first, so an overlong memo, e.g. 141 trimmed characters,
                // blocks every save branch below.
                if (etMemo.getText().toString().trim().length() > max) {
                    DialogWrapper.toast(getActivity(), getString(R.string.txt_content_length_between_0_and_140));
                } else if (resultCode == 196611) {
                    if (fileVM.uploadAll()) {
                        addMemo("customer");
                    } else {
                        DialogWrapper.toast("图片未上传完");
                    }
                } else if (resultCode == 196612) {
                    // Order memos are posted without checking image uploads.
                    addMemo("order");
                } else if (resultCode == ClientAddFragment.MEMO_ADD_RESULT_CODE) {
                    // In this mode nothing is posted; the text and pictures go back to
                    // ClientAddFragment through setResult. Any other result code makes the save
                    // button do nothing.
                    if (fileVM.uploadAll()) {
                        setResult();
                    } else {
                        DialogWrapper.toast("图片未上传完");
                    }
                }
            }
        });

        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through showDialog so edits are not dropped without confirmation.
                showDialog();
            }
        });

        if (needImage) {
            imageAdapter = new ImageAdapter(mContext, true);
            imageAdapter.setMaxCount(4);
            gvContracts.setAdapter(imageAdapter);
            String imageStr = getActivity().getIntent().getStringExtra(IMAGE_MODEL);
            if (!StringUtil.isEmpty(imageStr)) {
                // IMAGE_MODEL holds a JSON list of FileModel, the same form setResult writes back,
                // so attached images survive a round trip to the caller.
                List<FileModel> pictures = JsonUtil.getGson().fromJson(imageStr, new TypeToken<List<FileModel>>() {
                }.getType());
                fileVM.setPictures(pictures);
                optionImages = fileVM.getImagePaths(TYPE_IMAGE);
                if (optionImages != null) {
                    originalImageLength = optionImages.size();
                    imageAdapter.refresh((ArrayList<String>) optionImages);
                }
            }

            gvContracts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With two images, positions 0 and 1 open the photo browser and position 2,
                    // equal to the list size, opens the picker.
                    if (position == optionImages.size()) {
                        if (optionImages.size() <= 4) {
                            selectImage();
                        } else {
                            DialogWrapper.toast("最多只能添加四张图片");
                        }
                    } else {
                        startViewImageActivity((ArrayList<String>) optionImages, position, 6);
                    }
                }
            });

            // Shows the grid when images exist, otherwise the tip area whose click also opens the
            // picker.
            if (optionImages != null && optionImages.size() > 0) {
                llTip.setVisibility(View.GONE);
                rlImage.setVisibility(View.VISIBLE);
            } else {
                rlImage.setVisibility(View.GONE);
                llTip.setVisibility(View.VISIBLE);
            }
        }
        showKeyBoard(etMemo);
        // Sets the initial save-button state from the prefilled text and pictures.
        setEnableButton();
    }

    /**
     * Resumes the gallery or camera action that asked for permission; if it is denied, nothing
     * happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE) {
            // An interrupted request delivers an empty result array, so the length is checked
            // before reading it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE) {
            // Both grants are needed, read in the order takePhoto requested them: camera first,
            // storage second.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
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

    /**
     * Opens the photo browser with deletion enabled; a deletion there comes back through
     * onEventMainThread. The null check skips this when the fragment is detached.
     */
    @UiThread
    void startViewImageActivity(ArrayList<String> photos, int position, int photoType) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PhotoBrowserActivity_.class);
            intent.putStringArrayListExtra("PhotoBrowserFragment.PHOTOS", photos);
            intent.putExtra("PhotoBrowserFragment.ENABLE_DELETE", true);
            intent.putExtra("PhotoBrowserFragment.TYPE", photoType);
            intent.putExtra("PhotoBrowserFragment.SELECTED_ITEM", position);
            startActivity(intent);
        }
    }


    /**
     * Offers gallery or camera in a chooser, refusing while an upload token is pending.
     */
    private void selectImage() {
        if (upLoading) {
            DialogWrapper.toast(R.string.e_msg_is_uploading);
            return;
        }

        String[] titles = getResources().getStringArray(R.array.get_image);

        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<View.OnClickListener>();
        // Listener order must match the titles in R.array.get_image: the first entry picks from
        // the gallery, the second takes a photo.
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        DialogWrapper.multiSelect(getActivity(), titles, onClickListeners);
    }


    /**
     * call the system photo library
     */
    private void getImage() {
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // On Marshmallow and later, storage permission is checked first; when missing, the
            // picker opens later from onRequestPermissionsResult instead of here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE_IMAGE);
                    return;
                } else {
                    startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
                }
            } else {
                // KitKat and later results are resolved by ImageUtil.getPathForHighSDK in
                // saveImageHighSDK; older ones by the cursor query in saveImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
                } else {
                    startActivityForResult(intent, GET_IMAGE_RESULT_CODE);
                }
            }
        } catch (ActivityNotFoundException e) {
            DialogWrapper.toast(mContext, R.string.get_image_error);
        }
    }
    
    /**
     * Needs camera and storage permission on every version; if either is missing both are
     * requested and the flow resumes in onRequestPermissionsResult.
     */
    private void takePhoto() {
        try {
            int cameraSelfPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraSelfPermission != PackageManager.PERMISSION_GRANTED || permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE_PHONE);
                return;
            } else {
                createTempFile();

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try {
                    Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                    // EXTRA_OUTPUT makes the camera write the full-size image to mFileTemp, which
                    // onActivityResult reads back.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    takePictureIntent.putExtra("return-data", true);
                    startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
                } catch (ActivityNotFoundException e) {
                    Log.e("photo", "Can't take picture", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the file with the current time in milliseconds so each shot gets its own file in the
     * public Pictures directory.
     */
    private void createTempFile() {
        File app_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!app_dir.exists()) {
            app_dir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        mFileTemp = new File(app_dir, fileName);
    }

    /**
     * Runs off the UI thread and sends the trimmed text plus the upload tokens of TYPE_IMAGE
     * pictures. On success it toasts and closes the screen; on ApiException it shows the server
     * message and stays open. The finally block hides the loading dialog on both paths.
     */
    @Background
    void addMemo(String type) {
        SalesApi salesApi = new SalesApi();

        AddMemoBody body = new AddMemoBody();
        body.setContent(etMemo.getText().toString().trim());
        body.setMaterials(fileVM.getImageTokens(TYPE_IMAGE));
        try {
            LoadingDialog.showDialog(getActivity());
            salesApi.addMemo(type, typeId, body);
            DialogWrapper.toast(getString(R.string.e_msg_add_successfully));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Rereads the path list from fileVM instead of appending to it, so optionImages matches fileVM
     * after saveImage, then refreshes the grid, the tip area and the save button.
     */
    @UiThread
    void setImage() {
        if (getActivity() != null) {
            optionImages = fileVM.getImagePaths(TYPE_IMAGE);
            imageAdapter.refresh((ArrayList<String>) optionImages);

            if (optionImages.size() > 0) {
                rlImage.setVisibility(View.VISIBLE);
                llTip.setVisibility(View.GONE);
            } else {
                rlImage.setVisibility(View.GONE);
                llTip.setVisibility(View.VISIBLE);
            }
            imageAdapter.notifyDataSetChanged();
            setEnableButton();
        }
    }

    /**
     * Returns the picture list as JSON under IMAGE_MODEL and the trimmed text under
     * "ClientAddFragment.MEMO", using the same result code the caller launched with.
     */
    @UiThread
    void setResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra(IMAGE_MODEL, JsonUtil.getGson().toJson(fileVM.getPictures()));
            intent.putExtra("ClientAddFragment.MEMO", etMemo.getText().toString().trim());
            getActivity().setResult(ClientAddFragment.MEMO_ADD_RESULT_CODE, intent);
            finish();
        }
    }

    @Click(R.id.llTip)
    void llTipOnClick() {
        selectImage();
    }

    /**
     * Requests an upload token, records the image in fileVM and shows it at once, then uploads it.
     * saveImageKey runs only in onSuccess, so until then fileVM reports the upload as unfinished
     * and the save button refuses with a toast.
     */
    @Background
    void uploadImage(final String path) {
        FileApi fileApi = new FileApi();
        upLoading = true;
        try {
            final FileUpToken upToken = fileApi.getUpToken(new File(path).getName(), "user");
            upLoading = false;
            // The index returned here is captured so the callback attaches the key to the same
            // picture.
            final int index = fileVM.saveImage(path, TYPE_IMAGE);
            setImage();
            HashMap<String, String> otherParameters = new HashMap<>();
            otherParameters.put("token", upToken.getToken());
            otherParameters.put("key", upToken.getKey());
            UploaderManager.getInstance().upload(path, upToken.getKey(), otherParameters, new UploadCallback() {
                @Override
                public void onSuccess(String value) {
                    // The uploaded file is the compressed or copied local version, so it is
                    // deleted once the server has it.
                    File file = new File(path);
                    Log.d("delete file", String.valueOf(file.delete()));

                    fileVM.saveImageKey(index, upToken.getKey());
                }

                @Override
                public void onProgress(double progress) {
                    Log.i("TAG", "onProgress===" + progress);
                }

                @Override
                public void onFailure(Exception exception) {
                    DialogWrapper.toast(mContext, R.string.get_image_error);
                    upLoading = false;
                }
            });
        } catch (ApiException e) {
            upLoading = false;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Hides the loading dialog whether the token request succeeded or failed.
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Older devices: the path is read from the DATA column of the returned URI, then the image is
     * compressed with a bound of 1600 and uploaded from the compressed copy.
     */
    @Background
    void saveImage(Intent data) {
        String[] proj = {MediaStore.Images.Media.DATA};

        // get selected image path
        Cursor cursor = getActivity().getContentResolver().query(data.getData(), proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        String tempPath = ImageHelper.compressImage(getActivity(), path, 1600);
        uploadImage(tempPath);
    }

    @Background
    void saveImageHighSDK(Intent data) {
        // Newer devices resolve the content URI with ImageUtil, then compress and upload the same
        // way.
        String path = ImageUtil.getPathForHighSDK(getActivity(), data.getData());
        String tempPath = ImageHelper.compressImage(getActivity(), path, 1600);
        uploadImage(tempPath);
    }


    /**
     * The counter shows the trimmed length and turns red outside min to max, e.g. 141 is red and
     * 140 is gray.
     */
    @TextChange(R.id.etMemo)
    void etContentTextChange() {
        setEnableButton();
        tvCurrentLength.setText(String.valueOf(etMemo.getText().toString().trim().length()));
        if (etMemo.getText().toString().trim().length() > max || etMemo.getText().toString().trim().length() < min) {
            tvCurrentLength.setTextColor(getResources().getColor(R.color.common_red));
        } else {
            tvCurrentLength.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Save is enabled when the trimmed text is non-empty or at least one picture exists; blank
     * text with one image still enables it.
     */
    private void setEnableButton() {
        if (etMemo.getText().toString().trim().length() > min || (fileVM.getPictures() != null && fileVM.getPictures().size() > 0)) {
            toolbar.setRightClickable(true);
        } else {

            toolbar.setRightClickable(false);
        }
    }

    public void showDialog() {
        // Confirms before leaving when prefilled text changed, text was typed into an empty memo,
        // or the image count differs from the count on entry.
        if ((!StringUtil.isEmpty(content) && !content.equals(etMemo.getText().toString().trim()))
                || (StringUtil.isEmpty(content) && etMemo.getText().toString().trim().length() > 0)
                || (optionImages != null && optionImages.size() != originalImageLength)) {
            DialogWrapper.confirm(getActivity(),
                    getString(R.string.e_msg_back_tip_title),
                    getString(R.string.e_msg_back_tip_message),
                    null,
                    null,
                    new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int index) {
                            // Only button index 1 leaves the screen; any other choice keeps
                            // editing.
                            switch (index) {
                                case 1:
                                    finish();
                                    break;
                            }
                        }
                    }
            );
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("MemoAddedFragment.TEMP_FILE") != null)
            mFileTemp = new File(savedInstanceState.getString("MemoAddedFragment.TEMP_FILE"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTemp != null) outState.putString("MemoAddedFragment.TEMP_FILE", mFileTemp.getPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread by method name. The event object carries the
     * deleted position; without one the value is -1, and only the grid is refreshed.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            // an image was deleted in the photo browser
            case EventBusType.CLIENT_DETAIL_MEMO_ADD:
                int intObj = event.getObj() != null
                        ? Integer.valueOf(event.getObj().toString())
                        : -1;
                if (intObj >= 0) {
                    final String url = optionImages.get(intObj);
                    optionImages.remove(intObj);
                    // The picture is removed from fileVM by its URL with removeDomain applied.
                    fileVM.removeImageByUrl(StringUtil.removeDomain(url));
                }
                imageAdapter.refresh((ArrayList<String>) optionImages);
                imageAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Routes picker and camera results by request code; the gallery branches ignore results with
     * no data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_IMAGE_RESULT_CODE && data != null) {
            saveImage(data);
        } else if (requestCode == TAKE_PHOTO_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // save the photo in library
                this.exportToGallery(mFileTemp.getPath());

                File app_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(app_dir, fileName);
                try {
                    // The copy becomes mFileTemp and is scaled in place; if copying fails the
                    // photo is not uploaded.
                    FileUtils.copy(mFileTemp, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    DialogWrapper.toast(mContext, R.string.get_image_error);
                    return;
                }
                mFileTemp = file;

                scaleImage();

                uploadImage(mFileTemp.getPath());
            }
        } else if (requestCode == GET_IMAGE_RESULT_CODE_HIGH_SDK && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                saveImageHighSDK(data);
            }
        }
    }

    /**
     * Rescales so the longer side is 1600 pixels, keeping the aspect ratio: 3000x4000 gives scale
     * 0.75 and 1200x1600, and 4000x3000 gives 1600x1200. Smaller images are enlarged the same way.
     * The result overwrites the file as JPEG at quality 80; a file that fails to decode is left as
     * it is.
     */
    private void scaleImage() {
        Bitmap bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
        if (bmp == null) {
            return;
        }

        Bitmap bitmap;
        if (bmp.getHeight() > bmp.getWidth()) {
            double scale = 1.0 * bmp.getWidth() / bmp.getHeight();
            bitmap = Bitmap.createScaledBitmap(bmp, (int) (scale * 1600), 1600, true);
        } else {
            double scale = 1.0 * bmp.getHeight() / bmp.getWidth();
            bitmap = Bitmap.createScaledBitmap(bmp, 1600, (int) (scale * 1600), true);
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFileTemp);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a MediaStore row pointing at the file through the _data column and broadcasts a
     * media scan so gallery apps see it.
     */
    private Uri exportToGallery(String filename) {
        ContentValues v = new ContentValues(2);
        v.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        v.put("_data", filename);
        Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filename)));

        return uri;
    }
}
