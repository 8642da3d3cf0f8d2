package sources;

import app.api.OnlineTokenProvider;
import app.featured.remote.FeaturedContentRemoteDataSource;
import catalog.books.BookRepository;
import com.evsanor.dravino.android.core.ServiceManager;
import ey.FeaturedApi;
import injection.Factory;
import openbook.BookOpener;

/**
 * Two products chosen by kind: 0 the featured content's remote data source (from the featured API
 * and the online token provider), 1 the book opener (from the book repository and the service
 * manager).
 */
public final class SourceFactory implements Factory<Object> {

    public final q10.a_2<?> firstProvider;
    public final q10.a_2<?> secondProvider;
    public final int kind;

    public SourceFactory(q10.a_2<?> firstProvider, q10.a_2<?> secondProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 0) {
            return new FeaturedContentRemoteDataSource((FeaturedApi) firstProvider.get(),
                    (OnlineTokenProvider) secondProvider.get());
        }
        return new BookOpener((BookRepository) firstProvider.get(), (ServiceManager) secondProvider.get());
    }
}
