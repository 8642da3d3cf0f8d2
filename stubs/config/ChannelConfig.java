// Stand-in for the Firestore SDK's database info (com.google.firebase.firestore.core.DatabaseInfo, not served): where a gRPC channel connects and whether it uses TLS.
package config;

public final class ChannelConfig {
    public final String host;
    public final boolean sslEnabled;

    public ChannelConfig(String host, boolean sslEnabled) {
        this.host = host;
        this.sslEnabled = sslEnabled;
    }
}
