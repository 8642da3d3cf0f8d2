/*
 * Factory that builds a new view model on each get call and picks its type by id. Id 0 builds a
 * ServiceViewModel from a ServiceManager and an AppConfig. Any other id builds a
 * PublicationsViewModel from a StringProvider and a FeaturedContentRepository. Both arguments come
 * from the first and second providers, in that order.
 */
package app.account;

import com.evsanor.dravino.android.core.ServiceManager;

import app.config.AppConfig;
import injection.Factory;
import app.featured.FeaturedContentRepository;
import injection.Provider;
import publications.PublicationsViewModel;
import app.core.StringProvider;

public final class SwitchingProvider implements Factory {

    public final int id;
    public final Provider first;
    public final Provider second;

    public SwitchingProvider(Factory first, Factory second, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (this.id) {
        case 0:
            return new ServiceViewModel(
                (ServiceManager)this.first.get(),
                (AppConfig)this.second.get());
        // Every id other than 0 lands here, so the two providers must then yield these types or
        // the casts throw ClassCastException.
        default:
            return new PublicationsViewModel(
                (StringProvider)this.first.get(),
                (FeaturedContentRepository)this.second.get());
        }
    }
}
