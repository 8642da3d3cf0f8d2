package app.measurement;

/**
 * Receives a response's status code, any exception and the body bytes in one call.
 */
public interface ResponseCallback {
    void onResult(int i, Exception exc, byte[] bArr);
}
