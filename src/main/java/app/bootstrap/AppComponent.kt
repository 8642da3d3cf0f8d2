package app.bootstrap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.account.ServiceViewModel
import app.books.sync.BooksRepositoryHolder
import app.issues.MyLibraryViewModel
import app.listeners.SignInViewModel
import app.store.UserProfileRepository
import appcore.ActivityRegistry
import inject.Providers
import injection.ProviderMapFactory
import provider.SwitchingProvider
import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout_MembersInjector
import inject.AppModules
import injection.Provider
import injection.Factory
import app.collection.viewmodel.CollectionViewModel
import app.collection.viewmodel.CollectionViewModelFactory
import app.library.ui.ArticleSourceFactory
import app.library.ui.CollectionsViewModel
import publications.PublicationsViewModel
import json.GsonModule

/**
 * The component of the views that show the publisher's web content; built last from the
 * application component.
 */
class AppComponent(
    val registry: ActivityRegistry,
    val modules: AppModules,
    val gsonModule: GsonModule,
    val appComponent: AppComponent2
) {
    /**
     * The factory of the account screens' view models: the More screen's (the services and the
     * configuration) and the sign-in screen's (the client configuration, the services, the device
     * identity and the analytics); and the feed home's publications (HomeFragment).
     */
    val viewModelFactoryProvider: q10.a_2<ViewModelProvider.Factory> = Providers.memoize(
        SwitchingProvider(
            ProviderMapFactory<Class<*>, ViewModel>(
                linkedMapOf<Class<*>, Any>(
                    ServiceViewModel::class.java to Provider {
                        ServiceViewModel(appComponent.getDiskCache(), appComponent.getBookmarkProvider())
                    },
                    SignInViewModel::class.java to Provider {
                        SignInViewModel(
                            DraviNoApp.getExistingInstance().licenseRepository, appComponent.getDiskCache(),
                            appComponent.billingProvider(), appComponent.deepLinkProvider()
                        )
                    },
                    app.hub.NewspapersViewModel::class.java to Provider {
                        app.garmelor.ServiceFactory(
                            app.AppComponent.component.stringProvider, app.AppComponent.component.serviceProviderFactory, 1
                        ).get()
                    },
                    // The onboarding picker's, the collection feed's and the collections dialog's.
                    PublicationsViewModel::class.java to app.account.SwitchingProvider(
                        Factory { appComponent.getColorProvider() },
                        Factory { app.AppComponent.component.deepLinkHandlerProvider.get() }, 1
                    ),
                    CollectionsViewModel::class.java to ArticleSourceFactory(Provider { appComponent.getColorProvider() }),
                    CollectionViewModel::class.java to CollectionViewModelFactory(
                        Provider { appComponent.getColorProvider() }, Provider { appComponent.getBookmarkProvider() }
                    )
                )
            ),
            2
        )
    )

    /** The view-model factory of the account screens (see [viewModelFactoryProvider]). */
    fun providesViewModels(): ViewModelProvider.Factory = viewModelFactoryProvider.get()

    /** What the channel screens take from this component ([provideRepository]). */
    val dependencies: AppComponent
        get() = this

    /** The string resources the channel screens' view model reads (the application's). */
    fun provideRepository(): app.core.StringProvider = appComponent.getColorProvider()

    /** The reader's profile, subscriptions and devices as the account screens show them. */
    fun userRepository(): UserProfileRepository = DraviNoApp.getExistingInstance().userProfileRepository

    /** The application component, with the services the screens of this component use directly. */
    val coreComponent: CoreComponent
        get() = appComponent as CoreComponent

    /** The view model of the library of downloaded issues; each call makes a new one. */
    fun libraryViewModel(): MyLibraryViewModel =
        MyLibraryViewModel(
            appComponent.getLocaleProvider(), appComponent.getDiskCache(),
            BooksRepositoryHolder(app.AppComponent.component.bookRepositoryProvider.get())
        )

    /** Gives the web content layout the factory of its ad placeholders. */
    fun inject(layout: KyMWebViewerLayout) {
        KyMWebViewerLayout_MembersInjector.create(Provider { appComponent.bookmarkRepository() }).injectMembers(layout)
    }
}
