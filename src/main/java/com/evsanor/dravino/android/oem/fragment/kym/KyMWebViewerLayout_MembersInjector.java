/*
 * Puts a ViewFactory into an existing KyMWebViewerLayout by writing its advertisementFramework
 * field: create wraps a provider, and injectMembers takes one instance from it and passes it to
 * the static setter, which callers can also use directly with an instance they already hold.
 */
package com.evsanor.dravino.android.oem.fragment.kym;

import app.ads.placeholder.ViewFactory;

import injection.Provider;

import dagger.MembersInjector;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
    private final Provider<ViewFactory> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<ViewFactory> provider) {
        this.advertisementFrameworkProvider = provider;
    }

    public static MembersInjector<KyMWebViewerLayout> create(Provider<ViewFactory> provider) {
        return new KyMWebViewerLayout_MembersInjector(provider);
    }

    public void injectMembers(KyMWebViewerLayout kyMWebViewerLayout) {
        // The provider is asked again on every injection, so whether layouts share one ViewFactory
        // depends on that provider.
        injectAdvertisementFramework(kyMWebViewerLayout, this.advertisementFrameworkProvider.get());
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout kyMWebViewerLayout, ViewFactory viewFactory) {
        kyMWebViewerLayout.advertisementFramework = viewFactory;
    }
}
