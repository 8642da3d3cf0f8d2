package app.download;

import app.library.CatalogServiceAction;
import com.evsanor.dravino.android.core.Service;
import u00.i_2;

/**
 * Maps each Service it receives to a wrapped completable that runs a CatalogServiceAction for the
 * repository and that service.
 */
public final class IssueMapper implements i_2 {

    public final MyLibraryCatalog repository;
    public final boolean cache;

    public IssueMapper(MyLibraryCatalog repository) {
        this.repository = repository;
        // Always false, so every action built by apply gets false as its cache argument.
        cache = false;
    }

    @Override
    public final Object apply(Object o) {
        Service service = (Service) o;
        q00.b_2 completable = new z00.g_2(new CatalogServiceAction(repository, service, cache)).i(n10.a_2.c);
        return new z00.n_2(completable);
    }
}
