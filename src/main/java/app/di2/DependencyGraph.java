/*
 * Builds the view-model factory for one AppComponent2. The constructor wraps single component
 * getters in small Provider classes and hands the shared wrappers to four view-model providers. It
 * registers those four, plus two static singleton providers, under their view-model classes in an
 * insertion-ordered map, and exposes the result only through viewModelFactory. The nested wrappers
 * call their component getter on every get() and store nothing, so each lookup reads the component
 * afresh.
 */
package app.di2;

import app.AndroidViewModelFactory;
import app.analytics.CompositeAnalyticsTracker;
import app.article.ArticleFactory;
import app.article.ArticleReaderViewModel;
import app.article2.ArticleFlowViewModel;
import app.article2.ProviderFactory;
import app.bootstrap.AppComponent2;
import collect.MapCapacity;
import app.config.AppConfig;
import app.config.UserPreferences;
import dagger.internal.Preconditions;
import app.homefeed3.HomeFeedProvider;
import app.homefeed3.HomeFeedViewModel;
import injection.ProviderMapFactory;
import injection.Provider;
import inject.Providers;
import app.models.ModelProvider;
import app.models.ModelViewModel;
import provider.SwitchingProvider;
import app.reading.layout.PageChooser;
import app.ui2.MultiModeProvider;
import app.ui2.NativeFlowViewModel;
import app.viewmodel.ReaderViewModel;
import app.viewmodel.ReaderViewModelProvider;
import app.feed2.AccountManager;
import com.evsanor.dravino.android.core.ServiceManager;

import java.util.LinkedHashMap;

public final class DependencyGraph implements ComponentRegistry {
	public final AppComponent2 component;
	public final MultiModeProvider multiModeProvider;
	public final ModelProvider modelProvider;
	public final HomeFeedProvider homeFeedProvider;
	public final ArticleFactory articleProvider;
	/**
	 * Set last in the constructor, from a ProviderMapFactory over all six registered view-model
	 * providers, wrapped in a SwitchingProvider and then Providers.memoize.
	 */
	public final Provider<AndroidViewModelFactory> viewModelFactory;
	public DependencyGraph(AppComponent2 component) {
		this.component = component;
		ProfileProvider profileProvider = new ProfileProvider(this.component);
		// Shared by multiModeProvider, homeFeedProvider and articleProvider, so all three read the
		// same component getter.
		Provider<AppConfig> coreProvider = new CoreProvider(this.component);
		multiModeProvider = new MultiModeProvider(profileProvider, coreProvider, 0);
		// Shared by the model, home feed and article providers; configProvider is likewise shared
		// by the model and article providers.
		Provider<CompositeAnalyticsTracker> accountProvider = new AccountProvider(this.component);
		Provider<Object> configProvider = new ConfigProvider(this.component);
		modelProvider = new ModelProvider(accountProvider, configProvider);
		Provider<UserPreferences> issueProvider = new IssueProvider(this.component);
		homeFeedProvider = new HomeFeedProvider(coreProvider, issueProvider, accountProvider, 0);
		Provider<ServiceManager> appProvider = new AppProvider(this.component);
		Provider<AccountManager> catalogProvider = new CatalogProvider(this.component);
		articleProvider = new ArticleFactory(coreProvider, appProvider, accountProvider, configProvider, catalogProvider);
		// Pre-sized for the six view model providers registered below.
		LinkedHashMap providers = new LinkedHashMap<>(MapCapacity.forExpectedSize(6));
		// Dagger's checkNotNull throws NullPointerException with the message "provider" for a null
		// field, so a missing provider fails while the graph is built rather than when a view
		// model is requested; LinkedHashMap keeps the six entries in insertion order.
		Preconditions.checkNotNull(multiModeProvider, "provider");
		providers.put(NativeFlowViewModel.class, multiModeProvider);
		Preconditions.checkNotNull(modelProvider, "provider");
		providers.put(ModelViewModel.class, modelProvider);
		Preconditions.checkNotNull(homeFeedProvider, "provider");
		providers.put(HomeFeedViewModel.class, homeFeedProvider);
		Preconditions.checkNotNull(articleProvider, "provider");
		providers.put(ArticleReaderViewModel.class, articleProvider);
		// These two entries use static holder instances instead of wrappers over this component,
		// so every graph maps these classes to the same provider objects.
		providers.put(ArticleFlowViewModel.class, ProviderFactory.ProviderFactoryHolder.INSTANCE);
		providers.put(ReaderViewModel.class, ReaderViewModelProvider.SingletonHolder.INSTANCE);
		ProviderMapFactory mapFactory = new ProviderMapFactory<>(providers);
		viewModelFactory = Providers.memoize(new SwitchingProvider(mapFactory, 2));
	}
	/**
	 * Supplies the component's page chooser; checkNotNull turns a null from getPageChooser into a
	 * NullPointerException at get() time, and the wrappers below follow the same pattern except
	 * ConfigProvider.
	 */
	public static final class ProfileProvider implements Provider<PageChooser> {
		public final AppComponent2 provider;
		public ProfileProvider(AppComponent2 provider) {
			this.provider = provider;
		}
		@Override
		public PageChooser get() {
			return Preconditions.checkNotNull(provider.getPageChooser());
		}
	}
	/**
	 * Returns whatever getBookmarkProvider() returns at each call, typed as AppConfig.
	 */
	public static final class CoreProvider implements Provider<AppConfig> {
		public final AppComponent2 component;
		public CoreProvider(AppComponent2 component) {
			this.component = component;
		}
		@Override
		public AppConfig get() {
			return Preconditions.checkNotNull(component.getBookmarkProvider());
		}
	}
	public static final class AccountProvider implements Provider<CompositeAnalyticsTracker> {
		public final AppComponent2 component;
		public AccountProvider(AppComponent2 component) {
			this.component = component;
		}
		@Override
		public CompositeAnalyticsTracker get() {
			return Preconditions.checkNotNull(component.deepLinkProvider());
		}
	}
	/**
	 * Passes bookmarkRepository() through without a null check, so a null result reaches
	 * ModelProvider and ArticleFactory unchanged.
	 */
	public static final class ConfigProvider implements Provider<Object> {
		public final AppComponent2 component;
		public ConfigProvider(AppComponent2 component) {
			this.component = component;
		}
		@Override
		public Object get() {
			return component.bookmarkRepository();
		}
	}
	public static final class IssueProvider implements Provider<UserPreferences> {
		public final AppComponent2 component;
		public IssueProvider(AppComponent2 component) {
			this.component = component;
		}
		@Override
		public UserPreferences get() {
			return Preconditions.checkNotNull(component.getKeyboardProvider());
		}
	}
	public static final class AppProvider implements Provider<ServiceManager> {
		public final AppComponent2 component;
		public AppProvider(AppComponent2 component) {
			this.component = component;
		}
		@Override
		public ServiceManager get() {
			return Preconditions.checkNotNull(component.getDiskCache());
		}
	}
	public static final class CatalogProvider implements Provider<AccountManager> {
		public final AppComponent2 component;
		public CatalogProvider(AppComponent2 component) {
			this.component = component;
		}
		@Override
		public AccountManager get() {
			return Preconditions.checkNotNull(component.cacheProvider());
		}
	}
}
