package com.talraria.android.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.widget.DialogWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading (Glide, with the default picture while loading and on error), compression of
 * picked photos before upload, and saving a picture to the gallery.
 */
public class ImageHelper {

    private static final int DEFAULT_IMAGE = R.mipmap.default_photo;

    public static void load(String url, ImageView imageView) {
        load(url, DEFAULT_IMAGE, imageView);
    }

    public static void load(@DrawableRes int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(resId).dontAnimate().into(imageView);
    }

    /**
     * url may be a web address or a local file path.
     */
    public static void load(String url, @DrawableRes int placeholder, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        if (imageView == null || context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(DEFAULT_IMAGE);
            return;
        }
        Glide.with(context).load(url).placeholder(DEFAULT_IMAGE).error(DEFAULT_IMAGE)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    /**
     * Loads with no default picture, for backgrounds and thumbnails that stay empty until loaded.
     */
    public static void loadWithoutDef(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(imageView);
    }

    /**
     * Writes a copy of the picture at path, scaled so its longer side is at most maxSide, as a
     * JPEG in the app's cache folder. Returns the copy's path, or "" when the picture can't be
     * read or written. The original file is never changed.
     */
    public static String compressImage(Context context, String path, int maxSide) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return "";
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return "";
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > maxSide) {
            float scale = (float) maxSide / decodedLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Saves the picture as a JPEG in the public Pictures folder, adds it to the gallery and tells
     * the user whether that worked.
     */
    public static void saveImageToSDK(Bitmap bitmap) {
        Context context = CyvaToApplication_.getInstance().getApplicationContext();
        if (bitmap == null) {
            DialogWrapper.toast(context.getString(R.string.e_msg_download_fail));
            return;
        }
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            DialogWrapper.toast(context.getString(R.string.e_msg_download_successfully));
        } catch (IOException e) {
            DialogWrapper.toast(context.getString(R.string.e_msg_download_fail));
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
