package com.cyvato.spfs.client;

/**
 * A failed API call. {@link #getCode()} is the HTTP status, or 0 when no answer came (no network,
 * timeout, unreadable answer). {@link #getErrorModelCode()} and {@link #getErrorModelMessage()} come
 * from the error body {"code": ..., "message": ...}; for 401 and for 0 the message is the one set on
 * {@link Configuration}.
 */
public class ApiException extends Exception {

    /**
     * Told about every ApiException the client raises for an error answer or a missing answer,
     * before the call throws it. Registered with {@link Configuration#addApiExceptionListioner}.
     */
    public interface OnApiExceptionListoner {
        void onException(ApiException exception);
    }

    private final int code;
    private final int errorModelCode;
    private final String errorModelMessage;

    public ApiException(String message) {
        this(0, 0, message, null);
    }

    public ApiException(int code, int errorModelCode, String errorModelMessage, Throwable cause) {
        super("HTTP " + code + ", code " + errorModelCode + ": " + errorModelMessage, cause);
        this.code = code;
        this.errorModelCode = errorModelCode;
        this.errorModelMessage = errorModelMessage;
    }

    /**
     * The HTTP status of the answer, or 0 when no answer came.
     */
    public int getCode() {
        return code;
    }

    /**
     * The "code" of the error body, or the HTTP status when the body gives none.
     */
    public int getErrorModelCode() {
        return errorModelCode;
    }

    /**
     * The text to show the user.
     */
    public String getErrorModelMessage() {
        return errorModelMessage;
    }
}
