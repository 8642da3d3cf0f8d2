// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), which the registry doesn't serve: the error a consent form or consent-info update reports, with its code and message.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
