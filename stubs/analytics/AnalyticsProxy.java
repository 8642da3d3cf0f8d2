// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (Crashlytics is not served): keeps breadcrumb handlers until the analytics connector is there.
package analytics;

import java.util.ArrayList;

import breadcrumbs.BreadcrumbReceiver;
import eventlog.BlockingEventLogger;
import handlers.BreadcrumbHandler;

public final class AnalyticsProxy {
    public final ArrayList<BreadcrumbHandler> pendingHandlers = new ArrayList<>();
    public BreadcrumbReceiver breadcrumbReceiver;
    public BlockingEventLogger eventLogger;
}
