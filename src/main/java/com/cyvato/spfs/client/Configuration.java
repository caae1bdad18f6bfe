package com.cyvato.spfs.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared API client and the app-wide handling of failed calls.
 */
public class Configuration {
    private static final ApiClient defaultApiClient = new ApiClient();
    private static final List<ApiException.OnApiExceptionListoner> listeners =
            new CopyOnWriteArrayList<ApiException.OnApiExceptionListoner>();
    private static volatile String errorMessage = "登录已失效，请重新登录";
    private static volatile String noNetMessage = "网络连接失败，请稍后再试";

    /**
     * The one client every Api class uses.
     */
    public static ApiClient getDefaultApiClient() {
        return defaultApiClient;
    }

    /**
     * Adds a listener told about every failed call before the call throws.
     */
    public static void addApiExceptionListioner(ApiException.OnApiExceptionListoner listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The message of an ApiException for a 401 answer.
     */
    public static void setErrorMessage(String message) {
        errorMessage = message;
    }

    /**
     * The message of an ApiException when no answer came (code 0).
     */
    public static void setNoNetMessage(String message) {
        noNetMessage = message;
    }

    static String getErrorMessage() {
        return errorMessage;
    }

    static String getNoNetMessage() {
        return noNetMessage;
    }

    static void notifyListeners(ApiException exception) {
        for (ApiException.OnApiExceptionListoner listener : listeners) {
            listener.onException(exception);
        }
    }
}
