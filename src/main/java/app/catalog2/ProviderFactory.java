/*
 * Creates a new object on each get call, chosen by mode: mode 0 gives a NightEditionRepository
 * over a NightEditionStorage, 1 an AppViewModel, 2 a SessionSettings over an AccountItemMapper,
 * and any other mode a PurchaseHistoryFetcher over a NetworkClient. Each dependency comes from the
 * wrapped provider and is cast to the type the mode needs, so a provider that returns another type
 * makes get throw ClassCastException.
 */
package app.catalog2;

import billing.PurchaseHistoryFetcher;

import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.core.catalog.NightEditionRepository;
import com.evsanor.dravino.android.core.catalog.NightEditionStorage;

import app.comments2.AppViewModel;

import factory.FactoryProvider;

import app.inject.InstanceProvider;

import app.request2.NetworkClient;

import accountmenu.AccountItemMapper;
import accountmenu.SessionSettings;

public final class ProviderFactory implements FactoryProvider {

    public final int mode;
    public final InstanceProvider provider;

    public ProviderFactory(FactoryProvider input, int mode) {
        this.mode = mode;
        provider = input;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 0:
                NightEditionStorage storage = (NightEditionStorage) provider.get();
                return new NightEditionRepository(storage);
            case 1:
                AppViewModel appViewModel = new AppViewModel();
                ServiceManager serviceManager = (ServiceManager) provider.get();
                return appViewModel;
            case 2:
                AccountItemMapper input = (AccountItemMapper) provider.get();
                return new SessionSettings(input);
            default:
                NetworkClient client = (NetworkClient) provider.get();
                return new PurchaseHistoryFetcher(client);
        }
    }
}
