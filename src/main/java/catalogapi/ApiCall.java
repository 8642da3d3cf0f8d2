/*
 * Builds a new IssueViewModel each time get() is called, taking one dependency from each stored
 * field at that moment. The fields are typed with a wildcard, so each value is cast to the type
 * the view model's constructor expects. A field that yields a different type fails with
 * ClassCastException when get() runs, not when the factory is constructed.
 */
package catalogapi;

import app.analytics.CompositeAnalyticsTracker;
import app.billing.BillingManager;
import app.config.AppConfig;
import app.config.UserPreferences;
import app.core.ServiceReachability;
import app.db.tables.NewspaperDao;
import app.garmelor.DalraVanGateway;
import app.hotspot.HotspotManager;
import app.store.IssueFetcher;
import app.store.SubscriptionRepository;
import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.ui.IssueViewModel;
import injection.Factory;

/**
 * Builds the order form's view model from the providers of its eleven dependencies, in the order
 * the view model takes them; each get() makes a new one.
 */
public final class ApiCall implements Factory<IssueViewModel> {

    /**
     * Each field is asked for its value only inside get(), so nothing is fetched when the factory
     * is built. Whether repeated calls share instances depends on what each field returns.
     */
    public final q10.a_2<?> serviceReachability;
    public final q10.a_2<?> serviceManager;
    public final q10.a_2<?> subscriptionRepository;
    public final q10.a_2<?> billingManager;
    public final q10.a_2<?> issueFetcher;
    public final q10.a_2<?> newspaperDao;
    public final q10.a_2<?> hotspotManager;
    public final q10.a_2<?> analyticsTracker;
    public final q10.a_2<?> appConfig;
    public final q10.a_2<?> userPreferences;
    public final q10.a_2<?> dalraVanGateway;

    /**
     * The constructor only stores the eleven arguments; it doesn't check them for null or call
     * them.
     */
    public ApiCall(q10.a_2<?> serviceReachability, q10.a_2<?> serviceManager, q10.a_2<?> subscriptionRepository,
                   q10.a_2<?> billingManager, q10.a_2<?> issueFetcher, q10.a_2<?> newspaperDao,
                   q10.a_2<?> hotspotManager, q10.a_2<?> analyticsTracker, q10.a_2<?> appConfig,
                   q10.a_2<?> userPreferences, q10.a_2<?> dalraVanGateway) {
        this.serviceReachability = serviceReachability;
        this.serviceManager = serviceManager;
        this.subscriptionRepository = subscriptionRepository;
        this.billingManager = billingManager;
        this.issueFetcher = issueFetcher;
        this.newspaperDao = newspaperDao;
        this.hotspotManager = hotspotManager;
        this.analyticsTracker = analyticsTracker;
        this.appConfig = appConfig;
        this.userPreferences = userPreferences;
        this.dalraVanGateway = dalraVanGateway;
    }

    @Override
    public IssueViewModel get() {
        // The arguments must follow the order of IssueViewModel's constructor. Swapping two fields
        // still compiles, but the casts then throw.
        return new IssueViewModel(
                (ServiceReachability) serviceReachability.get(),
                (ServiceManager) serviceManager.get(),
                (SubscriptionRepository) subscriptionRepository.get(),
                (BillingManager) billingManager.get(),
                (IssueFetcher) issueFetcher.get(),
                (NewspaperDao) newspaperDao.get(),
                (HotspotManager) hotspotManager.get(),
                (CompositeAnalyticsTracker) analyticsTracker.get(),
                (AppConfig) appConfig.get(),
                (UserPreferences) userPreferences.get(),
                (DalraVanGateway) dalraVanGateway.get());
    }
}
