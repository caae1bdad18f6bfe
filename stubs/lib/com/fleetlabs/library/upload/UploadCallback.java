// Stand-in for the fleetlabs library's UploadCallback: results of UploaderManager.upload, on the main thread.
package com.fleetlabs.library.upload;

public interface UploadCallback {
    /** The storage's JSON answer: {"key", "hash", "size", "mimeType", "url"}. */
    void onSuccess(String result);

    void onFailure(Exception e);

    /** Fraction done, 0 to 1. */
    void onProgress(double percent);
}
