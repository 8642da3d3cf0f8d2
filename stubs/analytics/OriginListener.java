// Stand-in for Firebase Crashlytics' CrashlyticsAnalyticsListener (Crashlytics is not served): forwards analytics events to the breadcrumb and origin receivers set on it.
package analytics;

import breadcrumbs.BreadcrumbReceiver;
import eventlog.BlockingEventLogger;

public final class OriginListener {
    public BreadcrumbReceiver breadcrumbReceiver;
    public BlockingEventLogger originReceiver;

    public void onMessageTriggered(String name) {
        BreadcrumbReceiver receiver = breadcrumbReceiver;
        if (receiver != null) {
            receiver.onEvent(name);
        }
    }
}
