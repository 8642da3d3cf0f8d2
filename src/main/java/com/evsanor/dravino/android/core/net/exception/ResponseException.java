package com.evsanor.dravino.android.core.net.exception;

/**
 * The service answered a request with an error: its result {@link #code} and the text it sent
 * ({@link #errorText}, also the exception's message).
 */
public class ResponseException extends Exception {
    public final int code;
    public final String errorText;
    /** The same text, under the name the order flow reads. */
    public final String errorMessage;

    public ResponseException(int code, String errorText) {
        super(errorText);
        this.code = code;
        this.errorText = errorText;
        this.errorMessage = errorText;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }
}
