// Stand-in for okhttputils 2.2-2.3 (OkHttpUtils.get().url(..).build().execute(FileCallBack)): a GET download on okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static final class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url);
        }
    }

    public static final class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        /** Downloads asynchronously; progress, the saved File or the error reach the callback on the main looper. */
        public void execute(final FileCallBack callback) {
            final Call call;
            try {
                call = CLIENT.newCall(new Request.Builder().url(url).get().build());
            } catch (final IllegalArgumentException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e);
                    }
                });
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call c, final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(c, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call c, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + url);
                        }
                        final File file = save(response.body(), callback);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file);
                            }
                        });
                    } catch (final Exception e) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(c, e);
                            }
                        });
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static File save(ResponseBody body, final FileCallBack callback) throws IOException {
            File dir = new File(callback.getDestFileDir());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Can't create " + dir);
            }
            File file = new File(dir, callback.getDestFileName());
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is posted only when the whole percent changes, and never when the
                    // length is unknown; the library posts after every chunk it reads, even when
                    // the length is unknown.
                    if (total > 0) {
                        final float progress = (float) done / total;
                        int percent = (int) (progress * 100);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.inProgress(progress);
                                }
                            });
                        }
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        }
    }
}
