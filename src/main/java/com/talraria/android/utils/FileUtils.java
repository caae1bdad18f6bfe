/*
 * File helpers: choosing a cache directory, writing and reading text files, describing a picked
 * file from its Uri, grabbing a video frame, opening a PDF in another app, and copying bytes
 * between files. getFileInfoByUri uses the application singleton's context to resolve the Uri to a
 * path and to compress images before reporting their size. writeToFile, readFile and
 * getVideoThumbnail print and swallow their I/O failures, while copy lets IOException reach the
 * caller.
 */
package com.talraria.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.FileModel;
import com.talraria.android.widget.DialogWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * FileUtils
 */
public class FileUtils {

    /**
     * get App local cache path
     *
     * @param context
     * @return
     */
    public static String getCachePath(Context context) {
        // Uses the external cache when external storage is mounted or not removable, otherwise the
        // internal cache. If the chosen directory is null, it returns "" without trying the other
        // one.
        String cachePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null)
                cachePath = context.getExternalCacheDir().getPath();
        } else {
            if (context.getCacheDir() != null) {
                cachePath = context.getCacheDir().getPath();
            }
        }
        return cachePath;
    }


    /**
     * @param msg        写入的内容
     * @param file       文件路径
     * @param isContinue 是否接着末尾写 true 接着写，false重写
     */
    public static void writeToFile(String msg, String file, boolean isContinue) {
        try {
            // The second argument picks append or overwrite. FileWriter uses the platform default
            // charset, and the inner finally closes it even when write fails, before the outer
            // catch prints the error.
            FileWriter fr = new FileWriter(file, isContinue);
            try {
                fr.write(msg);
            } finally {
                fr.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //读取指定文件的内容
    public static String readFile(String filePath) {
        // Returns null when the path is not a regular file, such as a directory or a missing path.
        File file = new File(filePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isFile()) {
            StringBuilder sb = new StringBuilder("");
            BufferedReader reader = null;
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                reader = new BufferedReader(isr);
                String line = null;
                // Lines are joined with "\r\n" whatever the file used, and the last line break is
                // dropped. The separator is added only once the builder is non-empty, so leading
                // blank lines vanish: an empty line followed by "abc" reads as "abc".
                while ((line = reader.readLine()) != null) {
                    //一次读入一行数据
                    if (!sb.toString().equals("")) {
                        //行间换行
                        sb.append("\r\n");
                    }
                    sb.append(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // After an IOException, the lines read so far are still returned rather than null.
            return sb.toString();
        }
        return null;
    }

    /**
     * Classifies by the text after the last dot: MP4 and PDF keep the original file, and any other
     * non-empty text is treated as an image. A path ending in a dot leaves the type unset.
     */
    public static FileModel getFileInfoByUri(Uri uri) {

        if (uri == null)
            return null;
        FileModel fileModel = new FileModel();
        String path = ImageUtil.getPathForHighSDK(CyvaToApplication_.getInstance().getContext(), uri);
        File file1 = new File(path);
        fileModel.setUrl(path);
        fileModel.setSize(file1.length());
        // Without a dot, lastIndexOf gives -1 and substring(0) returns the whole path, so such a
        // file is handled as an image.
        String str = path.substring(path.lastIndexOf(".") + 1);
        if (!StringUtil.isEmpty(str)) {

            // Uppercasing makes the check case-insensitive, so "clip.mp4" and "clip.MP4" both
            // become MP4.
            if (str.toUpperCase().equals("MP4")) {
                fileModel.setType("MP4");
            } else if (str.toUpperCase().equals("PDF")) {
                fileModel.setType("PDF");
            } else {
                // The url and size set above are replaced with the compressed file's path and
                // length.
                path = ImageHelper.compressImage(CyvaToApplication_.getInstance().getContext(), path, 1600);
                File file = new File(path);
                fileModel.setUrl(path);
                fileModel.setSize(file.length());
                fileModel.setType("IMAGE");
            }
        }
        return fileModel;
    }

    /**
     * Returns the frame picked by getFrameAtTime with no time argument, or null when the source
     * can't be set or read. The retriever is released on every path.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap img = null;
        // IllegalArgumentException is a RuntimeException, so it has to be caught before the
        // broader catch for the code to compile.
        try {
            mmr.setDataSource(videoPath);
            img = mmr.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return img;
    }

    public static void openReader(String path, Context context) {
        File file = new File(path);

        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");

            // setFlags replaces any flags already on the intent, leaving only
            // FLAG_ACTIVITY_CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // This if the user does not have a PDF reader installed
                e.printStackTrace();
                DialogWrapper.toast("请安装PDF阅读器");
            }
        } else {
            // Both failure cases end in a toast, so callers get no result to react to.
            DialogWrapper.toast("文件不存在");
        }
    }

    /**
     * copy file
     *
     * @param src
     * @param dst
     * @throws IOException
     */
    public static void copy(File src, File dst) throws IOException {
        // dst is created or truncated. The nested finally blocks close the output and then the
        // input, even when a read or write throws.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                //Transfer bytes from in to out
                byte[] buff = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

}
