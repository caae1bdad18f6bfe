// Stand-in for the fleetlabs library's UploaderManager: Qiniu can't be reached, so files are stored on this machine.
package com.fleetlabs.library.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Copies the file under its key into a local store: the folder given as "dir" in initConfig's
 * map, else the app's files dir + "/uploads". Callbacks run on the main looper. Called off the
 * main thread (as the app does, from @Background), the copy runs on the calling thread.
 */
public final class UploaderManager {
    private static final UploaderManager INSTANCE = new UploaderManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File storeDir;

    private UploaderManager() {
    }

    public static UploaderManager getInstance() {
        return INSTANCE;
    }

    public void initConfig(Context context, OSSType type, HashMap<String, String> config) {
        String dir = config == null ? null : config.get("dir");
        storeDir = dir != null ? new File(dir) : new File(context.getApplicationContext().getFilesDir(), "uploads");
    }

    public void upload(final String localPath, final String key, HashMap<String, String> params,
                       final UploadCallback callback) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = store(localPath, key, callback);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(work, "UploaderManager").start();
        } else {
            work.run();
        }
    }

    private String store(String localPath, String key, final UploadCallback callback) throws Exception {
        if (storeDir == null) {
            throw new IllegalStateException("UploaderManager.initConfig was not called");
        }
        File source = new File(localPath);
        if (!source.isFile()) {
            throw new IOException("No such file: " + localPath);
        }
        String name = key == null || key.length() == 0 ? source.getName() : key;
        File target = new File(storeDir, name);
        if (!target.getCanonicalPath().startsWith(storeDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Bad key: " + key);
        }
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Can't create " + parent);
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        long total = source.length();
        long done = 0;
        int lastTenth = -1;
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sha1.update(buffer, 0, n);
                done += n;
                final double percent = total == 0 ? 1 : (double) done / total;
                int tenth = (int) (percent * 10);
                if (tenth != lastTenth) {
                    lastTenth = tenth;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : sha1.digest()) {
            hash.append(String.format("%02x", b));
        }
        String mime = URLConnection.guessContentTypeFromName(name);
        if (mime == null) {
            mime = name.toLowerCase().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        JsonObject result = new JsonObject();
        result.addProperty("key", name);
        result.addProperty("hash", hash.toString());
        result.addProperty("size", target.length());
        result.addProperty("mimeType", mime);
        result.addProperty("url", Uri.fromFile(target).toString());
        return result.toString();
    }
}
