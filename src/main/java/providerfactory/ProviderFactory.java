package providerfactory;

import app.comments2.AppViewModel;
import app.request2.NetworkClient;
import billing.PurchaseHistoryFetcher;
import injection.Factory;

/**
 * Two products chosen by kind: 1 the app's plain view model, 3 the purchase history fetcher of the
 * network client.
 */
public final class ProviderFactory implements Factory<Object> {

    public final q10.a_2<?> provider;
    public final int kind;

    public ProviderFactory(q10.a_2<?> provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 1:
                return new AppViewModel();
            case 3:
                return new PurchaseHistoryFetcher((NetworkClient) provider.get());
            default:
                throw new IllegalArgumentException("no product of kind " + kind);
        }
    }
}
