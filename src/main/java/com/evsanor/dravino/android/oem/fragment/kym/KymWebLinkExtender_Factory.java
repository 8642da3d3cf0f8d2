/*
 * Builds KymWebLinkExtender objects from three providers. get pulls a Context, an AppToken and a
 * ServiceManager and hands them to newInstance, which calls the constructor directly. create
 * builds the factory from the providers, and newInstance lets a caller build an extender from
 * values it already has without going through providers.
 */
package com.evsanor.dravino.android.oem.fragment.kym;

import android.content.Context;

import auth.AppToken;

import com.evsanor.dravino.android.core.ServiceManager;

import factory.Factory;

import injection.Provider;

public final class KymWebLinkExtender_Factory implements Factory<KymWebLinkExtender> {
    private final Provider<AppToken> appTokenProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ServiceManager> serviceManagerProvider;

    /**
     * The providers are taken in the same order as newInstance takes its arguments: context,
     * token, then service manager.
     */
    public KymWebLinkExtender_Factory(Provider<Context> provider, Provider<AppToken> provider2, Provider<ServiceManager> provider3) {
        this.contextProvider = provider;
        this.appTokenProvider = provider2;
        this.serviceManagerProvider = provider3;
    }

    @Override
    public KymWebLinkExtender get() {
        // All three providers are asked again on each call, so every get builds a new extender.
        return newInstance(this.contextProvider.get(), this.appTokenProvider.get(), this.serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(Provider<Context> provider, Provider<AppToken> provider2, Provider<ServiceManager> provider3) {
        return new KymWebLinkExtender_Factory(provider, provider2, provider3);
    }

    public static KymWebLinkExtender newInstance(Context context, AppToken appToken, ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, appToken, serviceManager);
    }
}
