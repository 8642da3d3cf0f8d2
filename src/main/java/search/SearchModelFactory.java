package search;

import app.config.AppConfig;
import app.publications.search.PublicationsSearchViewModel;
import injection.Factory;

/**
 * Builds the publications search view model from the search repository and the configuration;
 * each get() makes a new one.
 */
public final class SearchModelFactory implements Factory<PublicationsSearchViewModel> {

    public final q10.a_2<?> searchRepositoryProvider;
    public final q10.a_2<?> appConfigProvider;

    public SearchModelFactory(q10.a_2<?> searchRepositoryProvider, q10.a_2<?> appConfigProvider) {
        this.searchRepositoryProvider = searchRepositoryProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public PublicationsSearchViewModel get() {
        return new PublicationsSearchViewModel(
                (app.catalog3.PublicationsSearchViewModel) searchRepositoryProvider.get(),
                (AppConfig) appConfigProvider.get());
    }
}
