/*
 * Provider that builds a new ConsentInformationService on every get, from the Application given by
 * the holder and the settings provider's value cast to LayoutListener. Nothing is cached, so each
 * call yields a distinct instance.
 */
package consent;

import android.app.Application;

import popup.ObjectHolder;

public final class ConsentInformationServiceProvider implements Provider {
    public final Provider applicationProvider;
    public final Provider settingsProvider;

    public ConsentInformationServiceProvider(ObjectHolder objectHolder, SettingsProvider settingsProvider) {
        this.applicationProvider = objectHolder;
        this.settingsProvider = settingsProvider;
    }

    @Override // consent.Provider
    public final ConsentInformationService get() {
        return new ConsentInformationService((Application) this.applicationProvider.get(), (LayoutListener) this.settingsProvider.get());
    }
}
