// Stand-in for Firebase Analytics' AnalyticsConnector (not served): the connector a Crashlytics proxy registers its listener with; no analytics SDK here implements it.
package connector;

public interface AnalyticsBridge {
    ListenerHandle registerListener(String origin, Object listener);

    void logEvent(String origin, String name, android.os.Bundle params);
}
