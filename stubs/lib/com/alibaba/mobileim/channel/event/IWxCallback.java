// Stand-in for the Alibaba OpenIM SDK's IWxCallback: the result of an asynchronous IM call.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
