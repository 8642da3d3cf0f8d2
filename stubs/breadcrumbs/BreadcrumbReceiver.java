// Stand-in for Firebase Crashlytics' BreadcrumbAnalyticsEventReceiver (Crashlytics is not served): hands each analytics breadcrumb to the registered handlers.
package breadcrumbs;

import handlers.BreadcrumbHandler;

import java.util.ArrayList;
import java.util.List;

public final class BreadcrumbReceiver {
    private final List<BreadcrumbHandler> handlers = new ArrayList<>();

    public synchronized void register(BreadcrumbHandler handler) {
        handlers.add(handler);
    }

    public synchronized void onEvent(String name) {
        for (BreadcrumbHandler handler : handlers) {
            handler.handleBreadcrumb(name);
        }
    }
}
