package com.evsanor.dravino.android.core.net.exception;

/**
 * The service answered, but the answer lacks what the request needs (for example an activation
 * without its number).
 */
public class InvalidResponseException extends Exception {
    public InvalidResponseException() {
        super("Invalid response");
    }

    public InvalidResponseException(String message) {
        super(message);
    }
}
