/*
 * Gets an image from the camera or from a content picker, chosen by the "ACTION" intent extra,
 * shows it zoomable in a PhotoView under a crop overlay, and on send writes the cropped region
 * back as a JPEG and returns its path. On API 23 and later, camera and storage permissions must be
 * granted before proceedToCrop runs. Camera shots are exported to the gallery and copied to a new
 * file. Picked images are resolved to a path and compressed on a background thread. Every path
 * ends in init on the UI thread. mSaveUri and mImagePath, set by whichever path loaded the image,
 * are the file that saveOutput overwrites and the path handed back.
 */
package com.talraria.android.activity.sales.shop;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.albinmathew.photocrop.cropoverlay.edge.Edge;
import com.albinmathew.photocrop.cropoverlay.utils.ImageViewUtil;
import com.albinmathew.photocrop.photoview.PhotoView;
import com.albinmathew.photocrop.photoview.PhotoViewAttacher;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.FileUtils;
import com.talraria.android.view.common.AdCropOverlayView;
import com.talraria.android.widget.DialogWrapper;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_crop_ad)
public class AdCropActivity extends BaseActivity {
    public static final String TAG = "ImageCropActivity";

    public static final String AVATAR_NAME = "avatar.jpg";

    public static final int GET_IMAGE_RESULT_CODE = 17;
    public static final int TAKE_PHOTO_RESULT_CODE = 18;
    /**
     * Used on API 19 and later, where the returned URI is resolved through
     * ImageUtil.getPathForHighSDK instead of a MediaStore DATA query.
     */
    public static final int GET_IMAGE_RESULT_CODE_HIGH_SDK = 19;
    private static final int PERMISSION_REQUEST = 1;

    /**
     * File the camera writes to; after a successful shot it is replaced by the copy that gets
     * cropped.
     */
    private File mFileTemp;
    /**
     * Path of the image being cropped, which is also the file the cropped JPEG overwrites;
     * returned to the caller as "image-path".
     */
    private String mImagePath;

    private ContentResolver mContentResolver;

    @ViewById
    AdCropOverlayView covOverlay;
    @ViewById
    Button btnSend;
    @ViewById
    Button btnCancel;
    @ViewById
    PhotoView ivPhoto;
    /**
     * Zoom at which the image is one pixel wider than the crop window; set in init.
     */
    private float minScale = 1.0f;
    /**
     * Target of saveOutput; while it is null no image has loaded and saving reports failure.
     */
    private Uri mSaveUri = null;

    @AfterViews
    void initViews() {
        mContentResolver = getContentResolver();

        // Supplies the crop window's current rectangle, read from the static Edge coordinates, as
        // the image bounds PhotoView asks for.
        ivPhoto.addListener(new PhotoViewAttacher.IGetImageBounds() {
            public Rect getImageBounds() {
                return new Rect((int) Edge.LEFT.getCoordinate(), (int) Edge.TOP.getCoordinate(), (int) Edge.RIGHT.getCoordinate(), (int) Edge.BOTTOM.getCoordinate());
            }
        });

        //for api 23 and above
        if (Build.VERSION.SDK_INT >= 23) {
            // Both are needed: the camera for capture and external storage for files in the public
            // Pictures directory.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                proceedToCrop();
            } else {
                // The flow resumes in onRequestPermissionsResult; until then no image is loaded.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            }
        } else {
            proceedToCrop();
        }
    }

    @Click(R.id.btnSend)
    void btnSendOnClick() {
        saveUploadCroppedImage();
    }

    @Click(R.id.btnCancel)
    void btnCancelOnClick() {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // the results are empty when the request was interrupted
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                proceedToCrop();
            }
        }
    }

    @UiThread
    void init(Bitmap b) {
        if (b == null) {
            DialogWrapper.toast(R.string.get_image_error);
            finish();
            return;
        }
        Drawable bitmap = new BitmapDrawable(getResources(), b);

        int w = bitmap.getIntrinsicWidth();

        float cropWindowWidth = Edge.getWidth();
        // A 1200 px wide drawable under a 599 px crop window gives (599 + 1) / 1200 = 0.5, so the
        // image starts just wider than the window; medium and maximum zoom are 2x and 3x that.
        minScale = (cropWindowWidth + 1) / w;

        ivPhoto.setMaximumScale(3 * minScale);
        ivPhoto.setMediumScale(2 * minScale);
        ivPhoto.setMinimumScale(minScale);

        ivPhoto.setImageDrawable(bitmap);
        ivPhoto.setScale(minScale);
    }

    /**
     * Each action is removed from the intent once started, so a later call does not launch the
     * camera or picker again; a missing or unknown action does nothing.
     */
    private void proceedToCrop() {
        String action = getIntent().getStringExtra("ACTION");
        if (action != null) {
            switch (action) {
                case "action-camera":
                    File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    // Named after the current time in milliseconds.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    mFileTemp = new File(appDir, fileName);
                    getIntent().removeExtra("ACTION");
                    takePic();
                    break;
                case "action-gallery":
                    getIntent().removeExtra("ACTION");
                    pickImage();
                    break;
            }
        }
    }

    /**
     * 拍照获取图片
     */
    private void takePic() {
        // 设置系统相机拍照后的输出路径
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera writes the full image to mFileTemp through EXTRA_OUTPUT; the result
            // intent's data is not read.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
            takePictureIntent.putExtra("return-data", true);
            startActivityForResult(takePictureIntent, TAKE_PHOTO_RESULT_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Can't take picture", e);
            DialogWrapper.toast(R.string.get_image_error);
            finish();
        }
    }

    /**
     * 选择图片裁剪
     */
    private void pickImage() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE); //设置类别为可打开的
        intent.setType("image/*"); //设置数据类型为image类型所有文件
        intent.setAction(Intent.ACTION_GET_CONTENT); //设置动作为获取内容
        // Both branches send the same intent; only the request code differs, and it selects how
        // the returned URI is turned into a path.
        if (Build.VERSION.SDK_INT >= 19) {
            startActivityForResult(intent, GET_IMAGE_RESULT_CODE_HIGH_SDK);
        } else {
            startActivityForResult(intent, GET_IMAGE_RESULT_CODE);
        }
    }

    @OnActivityResult(TAKE_PHOTO_RESULT_CODE)
    void takePhotoOnResult(int resultCode, Intent data) {
        // Cancelling closes the screen without setting a result; the picker handlers below do the
        // same.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            // 获取拍摄照片的路径
            mImagePath = mFileTemp.getPath();

            //存到相册
            exportToGallery(mImagePath);
            //复制到新文件
            File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String fileName = System.currentTimeMillis() + ".jpg";
            File cropFile = new File(appDir, fileName);
            try {
                // The crop later overwrites this copy, so the photo already exported to the
                // gallery keeps its full content.
                FileUtils.copy(mFileTemp, cropFile);
            } catch (IOException e) {
                e.printStackTrace();
                DialogWrapper.toast(R.string.get_image_error);
                finish();
                return;
            }
            mFileTemp = cropFile;
            mImagePath = mFileTemp.getPath();
            mSaveUri = Uri.fromFile(new File(mImagePath));
            // Decoding happens here on the UI thread, unlike the picker paths, which decode in the
            // background.
            init(getBitmap(mSaveUri));

        }
    }

    @OnActivityResult(GET_IMAGE_RESULT_CODE_HIGH_SDK)
    void getImageOnResultHighSDK(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            saveImageHighSDK(data);
        }
    }

    @OnActivityResult(GET_IMAGE_RESULT_CODE)
    void getImageOnResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            saveImage(data);
        }
    }

    @Background
    void saveImageHighSDK(Intent data) {
        String path = ImageUtil.getPathForHighSDK(this, data.getData());

        String tempPath = ImageHelper.compressImage(this, path, 1600);
        if (!StringUtil.isEmpty(tempPath)) {
            Uri tempUri = Uri.fromFile(new File(tempPath));
            mSaveUri = tempUri;
            mImagePath = tempPath;

            init(getBitmap(tempUri));
        } else {
            DialogWrapper.toast(R.string.get_image_error);
        }
    }

    /**
     * 保存图片
     *
     * @param data
     */
    @Background
    void saveImage(Intent data) {

        String[] proj = {MediaStore.Images.Media.DATA};

        // Resolves the picked content URI to a file path through the DATA column of the first row.
        Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();

        String path = cursor.getString(column_index);
        cursor.close();

        // Same handling as saveImageHighSDK once the path is known.
        String tempPath = ImageHelper.compressImage(this, path, 1600);
        if (!StringUtil.isEmpty(tempPath)) {
            Uri tempUri = Uri.fromFile(new File(tempPath));
            mSaveUri = tempUri;
            mImagePath = tempPath;

            init(getBitmap(tempUri));
        } else {
            DialogWrapper.toast(R.string.get_image_error);
        }
    }

    /**
     * Decodes in two passes: one reads only the bounds, one decodes with a sample size. When the
     * longer side exceeds 1600 px, inSampleSize is (side / 1600 + 1) * 2; for example, 4000 px
     * gives (2 + 1) * 2 = 6, which BitmapFactory rounds down to 4, the nearest power of two.
     * Returns null on I/O failure, which init reports.
     */
    private Bitmap getBitmap(Uri uri) {
        try {
            InputStream in = mContentResolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int max_size = 1600;
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            if (options.outHeight > options.outWidth) {
                if (options.outHeight > max_size) {
                    sampleOptions.inSampleSize = (options.outHeight / max_size + 1) * 2;
                }
            } else {
                if (options.outWidth > max_size) {
                    sampleOptions.inSampleSize = (options.outWidth / max_size + 1) * 2;
                }
            }
            in = mContentResolver.openInputStream(uri);
            // A second stream is opened because the bounds pass consumed the first.
            Bitmap decodedBitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
            in.close();
            return decodedBitmap;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFoundException");
        } catch (IOException e) {
            Log.d(TAG, "IOException");
        }
        return null;

    }

    /**
     * 保存上传裁剪图片
     */
    private void saveUploadCroppedImage() {
        boolean saved = saveOutput();
        if (saved) {
            // Registers the overwritten file with the gallery and returns its path to the caller
            // as "image-path".
            exportToGallery(mImagePath);
            Intent intent = new Intent();
            intent.putExtra("image-path", mImagePath);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(AdCropActivity.this, "Unable to save Image into your device.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the crop as a JPEG at quality 80 over the file at mSaveUri, replacing the loaded
     * image. Returns false on IOException or when no image was loaded.
     */
    private boolean saveOutput() {
        boolean result = false;

        Bitmap croppedImage = getCroppedImage();
        if (null != mSaveUri) {
            OutputStream outputStream = null;
            try {
                outputStream = mContentResolver.openOutputStream(mSaveUri);
                if (outputStream != null) {
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            } finally {
                closeSilently(outputStream);
            }
            // Recycled only after the write, since compress still reads the bitmap.
            croppedImage.recycle();
            result = true;
        } else {
            Log.e(TAG, "not defined image url");
        }
        return result;
    }

    /**
     * Crops from a snapshot of the view rather than the source file, so zoom and pan are already
     * applied. The crop window is mapped from view coordinates into the snapshot through the
     * rectangle ImageViewUtil reports. For example, with that rectangle 540 px wide inside a 1080
     * px snapshot, the width factor is 2, and a window starting 100 px right of the rectangle's
     * left edge maps to x = 200.
     */
    public Bitmap getCroppedImage() {
        Bitmap mCurrentDisplayedBitmap = getCurrentDisplayedImage();
        Rect displayedImageRect = ImageViewUtil.getBitmapRectCenterInside(mCurrentDisplayedBitmap, ivPhoto);

        // Get the scale factor between the actual Bitmap dimensions and the
        // displayed dimensions for width.
        float actualImageWidth = mCurrentDisplayedBitmap.getWidth();
        float displayedImageWidth = displayedImageRect.width();
        float scaleFactorWidth = actualImageWidth / displayedImageWidth;

        // Get the scale factor between the actual Bitmap dimensions and the
        // displayed dimensions for height.
        float actualImageHeight = mCurrentDisplayedBitmap.getHeight();
        float displayedImageHeight = displayedImageRect.height();
        float scaleFactorHeight = actualImageHeight / displayedImageHeight;

        // Get crop window position relative to the displayed image.
        float cropWindowX = Edge.LEFT.getCoordinate() - displayedImageRect.left;
        float cropWindowY = Edge.TOP.getCoordinate() - displayedImageRect.top;
        float cropWindowWidth = Edge.getWidth();
        float cropWindowHeight = Edge.getHeight();

        // Scale the crop window position to the actual size of the Bitmap.
        float actualCropX = cropWindowX * scaleFactorWidth;
        float actualCropY = cropWindowY * scaleFactorHeight;
        float actualCropWidth = cropWindowWidth * scaleFactorWidth;
        float actualCropHeight = cropWindowHeight * scaleFactorHeight;

        // Fractional crop coordinates are truncated toward zero.
        Bitmap bitmap = Bitmap.createBitmap(mCurrentDisplayedBitmap, (int) actualCropX, (int) actualCropY, (int) actualCropWidth, (int) actualCropHeight);
        // scale so that the longer side is 1600 px, keeping the aspect ratio
        if (bitmap.getHeight()>bitmap.getWidth()) {
            double scale = 1.0 * bitmap.getWidth() / bitmap.getHeight();
            // The longer side becomes 1600 and the shorter one follows the ratio; for example, a
            // 300x600 crop becomes 800x1600, and smaller crops are scaled up too.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (1600 * scale), 1600, true);
        }else{
            double scale = 1.0 * bitmap.getHeight() / bitmap.getWidth();
            // Square or landscape crops take this branch; for example, an 800x400 crop becomes
            // 1600x800.
            bitmap = Bitmap.createScaledBitmap(bitmap, 1600, (int) (1600 * scale), true);
        }
        return bitmap;
    }

    private Bitmap getCurrentDisplayedImage() {
        // Renders the view as it is now, at the view's size, in RGB_565.
        Bitmap result = Bitmap.createBitmap(ivPhoto.getWidth(), ivPhoto.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(result);
        ivPhoto.draw(c);
        return result;
    }

    /**
     * Ignores null and swallows any close failure, so the finally block in saveOutput cannot
     * throw.
     */
    public void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * Inserts a MediaStore row pointing at the file path, then asks the media scanner to index the
     * file. Returns the inserted row's URI, or null if the insert was refused; neither caller uses
     * it.
     */
    private Uri exportToGallery(String filename) {

        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, filename);
        Uri uri = null;
        try {
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            // Android 11 and later refuse a file path here; the scan below still indexes the file.
        }

        // Update image content provider so the Image can be seen from Gallery.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + filename)));
        return uri;
    }
}
