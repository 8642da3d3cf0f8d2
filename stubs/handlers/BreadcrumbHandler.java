// Stand-in for Firebase Crashlytics' BreadcrumbHandler (Crashlytics is not served): takes the breadcrumbs a receiver hands on.
package handlers;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
