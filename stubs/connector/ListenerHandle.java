// Stand-in for Firebase Analytics' AnalyticsConnectorHandle (not served): the registration of one listener.
package connector;

public interface ListenerHandle {
    void unregister();
}
