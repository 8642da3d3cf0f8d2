package app.auth;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public interface TokenSource {
    /**
     * Requests a fresh token.
     *
     * @return a Task representing the token request operation.
     */
    Task<String> requestToken();

    /**
     * Retrieves the current token.
     *
     * @return the token.
     */
    String getToken();

    /**
     * Retrieves a new version of the token.
     */
    void refreshToken() throws IOException;

    /**
     * Discards the held token; what a later getToken returns is left to the implementation.
     */
    void clearToken();
}
