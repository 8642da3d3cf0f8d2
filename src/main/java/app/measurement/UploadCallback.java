package app.measurement;

import java.util.Map;

/**
 * Told when an upload request has finished: the status code, the error if any, and the response
 * body and headers.
 */
public interface UploadCallback {
    void onComplete(String name, int status, Throwable error, byte[] response, Map<?, ?> headers);
}
