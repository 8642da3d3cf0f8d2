/*
 * Builds one of two objects on each get call, chosen by the switchId that the constructor used.
 * The three-provider form gives a NotificationPermissionChecker from providers of user
 * preferences, a permission helper and app config. The CategoryGroup form gives a SearchViewModel2
 * that pairs a search view model with a PublicationsSearchViewModel over the featured repository.
 * Each get builds a new object, while the values inside it are whatever the providers return.
 */
package app.settings2

import app.CategoryGroup
import app.catalog3.PublicationsSearchViewModel
import app.catalog3.SearchViewModel
import app.catalog3.SearchViewModel2
import app.config.AppConfig
import app.config.UserPreferences
import app.featured.FeaturedContentRepository
import app.permissions.PermissionHelperWrapper
import injection.Factory as e_2

/**
 * Factory that resolves services, including:
 * 1. NotificationPermissionChecker
 * 2. SearchViewModel + PublicationsSearchViewModel wrapped together
 */
class ServiceProviderFactory : e_2<Any> {

    @JvmField val switchId: Int
    /**
     * Holds either the CategoryGroup or the third provider, depending on the constructor. Only
     * branch 0 reads it, casting it to a provider.
     */
    @JvmField val thirdDependency: Any
    @JvmField val firstProvider: q10.a_2<*>
    @JvmField val secondProvider: q10.a_2<*>

    constructor(
        categoryGroup: CategoryGroup,
        firstProvider: e_2<*>,
        secondProvider: e_2<*>
    ) {
        switchId = 1
        thirdDependency = categoryGroup
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
    }

    constructor(
        firstProvider: e_2<*>,
        secondProvider: e_2<*>,
        thirdProvider: e_2<*>
    ) {
        switchId = 0
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        thirdDependency = thirdProvider
    }

    /**
     * Provides the appropriate instance of service.
     * When built with the CategoryGroup module, returns SearchViewModel2.
     * Otherwise returns NotificationPermissionChecker.
     */
    override fun get(): Any =
        when (switchId) {
            0 -> {
                NotificationPermissionChecker(
                    userSettings = firstProvider.get() as UserPreferences,
                    permissionHelperWrapper = secondProvider.get() as PermissionHelperWrapper,
                    appConfiguration = (thirdDependency as q10.a_2<*>).get() as AppConfig
                )
            }
            else -> {
                val searchViewModel = firstProvider.get() as SearchViewModel
                val repository = secondProvider.get() as FeaturedContentRepository

                // A new SearchViewModel2 and a new PublicationsSearchViewModel are created on
                // every call, wrapping the provided SearchViewModel and repository.
                SearchViewModel2(
                    searchViewModel,
                    PublicationsSearchViewModel(
                        repository,
                    )
                )
            }
        }
}
