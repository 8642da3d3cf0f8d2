package app.models;

import app.ads.placeholder.ViewFactory;
import app.analytics.CompositeAnalyticsTracker;
import injection.Factory;

/**
 * Builds the ad slots' view model from the analytics tracker and the ad view factory; each get()
 * makes a new one.
 */
public final class ModelProvider implements Factory<ModelViewModel> {

    public final q10.a_2<?> analyticsProvider;
    public final q10.a_2<?> adViewFactoryProvider;

    public ModelProvider(q10.a_2<?> analyticsProvider, q10.a_2<?> adViewFactoryProvider) {
        this.analyticsProvider = analyticsProvider;
        this.adViewFactoryProvider = adViewFactoryProvider;
    }

    @Override
    public ModelViewModel get() {
        return new ModelViewModel((CompositeAnalyticsTracker) analyticsProvider.get(),
                (ViewFactory) adViewFactoryProvider.get());
    }
}
