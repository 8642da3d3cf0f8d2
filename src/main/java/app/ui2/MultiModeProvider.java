/*
 * One Dagger factory class serving two view models chosen by mode: 0 builds NativeFlowViewModel
 * from a PageChooser and an AppConfig, and any other mode builds ConsentViewModel from a
 * ServiceManager and an analytics tracker.
 */
package app.ui2;

import app.analytics.CompositeAnalyticsTracker;
import app.config.AppConfig;
import app.reading.layout.PageChooser;

import authorization.ConsentViewModel;

import com.evsanor.dravino.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultiModeProvider implements Factory {

    /**
     * Raw providers whose values must suit the mode, since get casts them and a mismatch throws
     * ClassCastException.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final int mode;

    public MultiModeProvider(Provider m1, Provider m2, int mode) {
        this.mode = mode;
        this.firstProvider = m1;
        this.secondProvider = m2;
    }

    @Override
    public final Object get() {
        switch(mode) {
            case 0: {
                return new NativeFlowViewModel((PageChooser) firstProvider.get(), (AppConfig) secondProvider.get());
            }
            default: {
                return new ConsentViewModel((ServiceManager) firstProvider.get(), (CompositeAnalyticsTracker) secondProvider.get());
            }
        }
    }
}
