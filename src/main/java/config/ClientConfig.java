package config;

import app.subjects.ValueSubject;

/**
 * The client configuration (v1/clientconfig) as the app last received it, for those that follow
 * its changes.
 */
public final class ClientConfig {
    public static final ValueSubject<String> updates = new ValueSubject<>();

    private ClientConfig() {
    }
}
