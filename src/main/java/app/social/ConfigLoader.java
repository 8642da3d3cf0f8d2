/*
 * Fetches the active service's configuration from its "config" endpoint. A shared ValueSubject
 * holds the current ConfigLoader, and its serviceId decides whether a new fetch is needed. Class
 * initialization registers an event handler with the app and starts the first load. Later
 * loadConfig() calls fetch again only when nothing has started yet or the active service differs.
 * One static CompositeDisposable holds the in-flight subscription, so a new fetch cancels the
 * previous one.
 */
package app.social;

import app.DraviNoApp;

import app.auth.TokenSubjects;

import app.bridge.ViewEventHandler;

import operators.MappedObservable;

import app.catalog.CatalogResponseParser;

import io.reactivex.disposables.CompositeDisposable;

import app.handlers.StringUtils;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.subjects.ValueSubject;

import com.google.firebase.messaging.l_2;

import com.evsanor.dravino.android.core.Service;

import com.evsanor.dravino.android.core.net.RestRequest;

public final class ConfigLoader {
    /**
     * Holds the current loader, whose serviceId is compared against the active service's name.
     */
    public static final ValueSubject<ConfigLoader> instances = new ValueSubject<>();
    /**
     * Set once a fetch has started, so a first run can be detected even before any loader is
     * published.
     */
    public static boolean initialized = false;

    public static final CompositeDisposable subscriptions = new CompositeDisposable();
    public String configKey;
    public String serviceId;

    public Integer cacheVersion;

    public String token;



    static {
        // Touching the class needs an existing app instance, because initialization registers a
        // handler and then starts a load.
        DraviNoApp.getExistingInstance().eventManager().register(new StringUtils(16));
        loadConfig();
    }

    public static synchronized ValueSubject<ConfigLoader> getInstanceSubject() {
        return instances;
    }

    public static void loadConfig() {
        final DraviNoApp app = DraviNoApp.getExistingInstance();

        final Service service = app.getServiceManager().getActiveService();
        ConfigLoader loader = instances.getValue();
        // Either a published loader or a started fetch counts as initialized.
        boolean isInitialized = loader != null || initialized;
        String serviceId = loader != null ? loader.serviceId : null;

        // Until a loader is published, serviceId is null, so any active service counts as changed
        // and each call restarts the fetch.
        boolean isServiceChanged = null != service && !service.name.equals(serviceId);
        // With no active service nothing is fetched.
        if (null != service && (isInitialized == false || isServiceChanged)) {
            // Clearing disposes any pending request, so only the newest one reaches its consumer.
            subscriptions.clear();
            initialized = true;
            ValueSubject<String> currentToken = TokenSubjects.currentToken;

            // GET on the service's config endpoint, mapped by a handler bound to the service and
            // delivered on the Android main thread.
            Single single = new MappedObservable<>(new RestRequest(service, "config").get(), new ViewEventHandler(service, 20)).observeOn(AndroidSchedulers.mainThread());
            ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(new CatalogResponseParser(14), new l_2(9));
            single.subscribe(subscriber);
            // Added so a later clear() can cancel this request.
            subscriptions.add(subscriber);
        }
    }
}
