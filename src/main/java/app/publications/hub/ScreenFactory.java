/*
 * Injection factory that builds a new PublicationsHubViewModel on each get call from eleven
 * providers: config, books, strings, wtSource, content cards, deep links, notification permission,
 * trial eligibility, lifecycle, DalraVanGateway and featured content. Constructor order, field
 * order, resolution order and argument order are the same throughout.
 */
package app.publications.hub;

import app.billing.trial.TrialEligibilityDeps;
import app.catalog3.ContentCardsRepository;
import app.garmelor.DalraVanGateway;
import app.config.AppConfig;
import app.core.StringProvider;
import app.devsettings.Lifecycle;
import injection.Provider;
import injection.Factory;
import app.featured.FeaturedContentRepository;
import app.permissions.PermissionHelperWrapper;
import app.settings2.NotificationPermissionChecker;
import catalog.books.BookRepository;
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler;

public final class ScreenFactory implements Factory {
    public final Provider<AppConfig> appConfig;
    public final Provider<BookRepository> bookRepository;
    public final Provider<StringProvider> stringProvider;
    public final Provider<PermissionHelperWrapper> wtSource;
    public final Provider<ContentCardsRepository> contentCardsRepository;
    public final Provider<DeepLinkHandler> deepLinkHandler;
    public final Provider<NotificationPermissionChecker> notificationPermissionChecker;
    public final Provider<TrialEligibilityDeps> trialEligibilityDeps;
    public final Provider<Lifecycle> lifecycle;
    public final Provider<DalraVanGateway> dalraVanGateway;
    public final Provider<FeaturedContentRepository> featuredContentRepository;

    /**
     * Eleven positional Factory parameters without distinct types: a swapped pair at the call site
     * still compiles, is stored unchecked in the typed Provider fields, and shows up only as a
     * ClassCastException in get.
     */
    public ScreenFactory(Factory appConfig, Factory bookRepository, Factory stringProvider, Factory wtSource,
            Factory contentCardsRepository, Factory deepLinkHandler, Factory notificationPermissionChecker,
            Factory trialEligibilityDeps, Factory lifecycle, Factory dalraVanGateway,
            Factory featuredContentRepository) {
        this.appConfig = appConfig;
        this.bookRepository = bookRepository;
        this.stringProvider = stringProvider;
        this.wtSource = wtSource;
        this.contentCardsRepository = contentCardsRepository;
        this.deepLinkHandler = deepLinkHandler;
        this.notificationPermissionChecker = notificationPermissionChecker;
        this.trialEligibilityDeps = trialEligibilityDeps;
        this.lifecycle = lifecycle;
        this.dalraVanGateway = dalraVanGateway;
        this.featuredContentRepository = featuredContentRepository;
    }

    @Override
    public final Object get() {
        // Providers are resolved one by one in declaration order; if one throws, the rest are not
        // resolved and no view model is built.
        AppConfig config = this.appConfig.get();
        BookRepository books = this.bookRepository.get();
        StringProvider strings = this.stringProvider.get();
        PermissionHelperWrapper source = this.wtSource.get();
        ContentCardsRepository contentCards = this.contentCardsRepository.get();
        DeepLinkHandler deepLinks = this.deepLinkHandler.get();
        NotificationPermissionChecker permissionChecker = this.notificationPermissionChecker.get();
        TrialEligibilityDeps trialDeps = this.trialEligibilityDeps.get();
        Lifecycle appLifecycle = this.lifecycle.get();
        DalraVanGateway dalraVan = this.dalraVanGateway.get();
        FeaturedContentRepository featured = this.featuredContentRepository.get();
        // Argument order must match the PublicationsHubViewModel constructor and mirrors the
        // locals above, so a new dependency goes at the same position everywhere.
        return new PublicationsHubViewModel(config, books, strings, source, contentCards, deepLinks,
                permissionChecker, trialDeps, appLifecycle, dalraVan, featured);
    }
}
