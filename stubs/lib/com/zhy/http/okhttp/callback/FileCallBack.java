// Stand-in for okhttputils 2.2-2.3's FileCallBack: where a download goes and how it reports back.
package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public String getDestFileDir() {
        return destFileDir;
    }

    public String getDestFileName() {
        return destFileName;
    }

    /** Fraction downloaded, 0 to 1. */
    public abstract void inProgress(float progress);

    /** The call is null when the URL could not be parsed. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File response);
}
