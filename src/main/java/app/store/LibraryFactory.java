/*
 * Provider that builds a new UserProfileRepository on each get() call. Each call resolves its five
 * providers in order: PurchaseConfigurator, AuthStore, UserProfileParser,
 * RegistrationFieldsBuilder and AccountSettingsParser.
 */
package app.store;

import account.AccountSettingsParser;
import account.RegistrationFieldsBuilder;
import account.UserProfileParser;

import billing.PurchaseConfigurator;

import storage.AuthStore;

import injection.Provider;

public final class LibraryFactory implements Provider {
    public final injection.Provider<PurchaseConfigurator> bookProvider;
    public final injection.Provider<AuthStore> authProvider;
    public final injection.Provider<UserProfileParser> downloadProvider;
    public final injection.Provider<RegistrationFieldsBuilder> licenseProvider;
    public final injection.Provider<AccountSettingsParser> cacheProvider;

    /**
     * The raw parameters are stored without a check; a provider at the wrong position only fails
     * when get() runs.
     */
    public LibraryFactory(Provider bookProvider, Provider authProvider, Provider downloadProvider, Provider licenseProvider, Provider cacheProvider) {
        this.bookProvider = bookProvider;
        this.authProvider = authProvider;
        this.downloadProvider = downloadProvider;
        this.licenseProvider = licenseProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // The argument order must match the UserProfileRepository constructor; go by the field
        // types, since the field names do not say what each provider supplies.
        return new UserProfileRepository(this.bookProvider.get(), this.authProvider.get(), this.downloadProvider.get(), this.licenseProvider.get(), this.cacheProvider.get());
    }
}
