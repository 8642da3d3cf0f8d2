package about;

import app.DraviNoApp;
import app.about.AboutViewModel;
import app.config.AppConfig;
import injection.Factory;

/**
 * Builds the about screen's view model from the build's configuration; each get() makes a new one.
 */
public final class AboutHelper implements Factory<AboutViewModel> {

    /** The device identity the screen shows its version from. */
    public final q10.a_2<?> deviceIdProvider;
    public final q10.a_2<?> appConfigProvider;

    public AboutHelper(q10.a_2<?> deviceIdProvider, q10.a_2<?> appConfigProvider) {
        this.deviceIdProvider = deviceIdProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public AboutViewModel get() {
        return new AboutViewModel((AppConfig) appConfigProvider.get(), DraviNoApp.getExistingInstance().appContext);
    }
}
