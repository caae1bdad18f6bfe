package com.draribex.qmbform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.draribex.qmbform.descriptor.RowDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Several images that are made smaller when picked: each is scaled down to at most MAX_SIDE
 * pixels a side and kept as a JPEG file in the app's cache ("multipleProcessedImage" rows). The
 * value is a List of the files' paths.
 */
public class FormMultipleProcessedImageFieldCell extends FormMultipleImageFieldCell {

    public static final int MAX_SIDE = 1280;

    public FormMultipleProcessedImageFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    /**
     * The path of the scaled copy, or the Uri itself when the image can't be read or written.
     */
    @Override
    protected String store(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return uri.toString();
            }
            File file = new File(getContext().getCacheDir(), "form-image-" + System.nanoTime() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("FormProcessedImage", "can't process " + uri, e);
            return uri.toString();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
