package authorization;

import app.catalog2.CatalogCache;

import com.evsanor.dravino.android.core.Service;

/**
 * Reload the catalog.
 */
@x10.e_2(c = "com.evsanor.dravino.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReloadCatalogJob extends x10.i_2 implements e20.p_2 {
    /**
     * The service whose catalog is reloaded.
     */
    public final Service service;

    /**
     * Construct an instance of this class.
     *
     * @param service    the {@link Service} instance.
     * @param completion job completion handler.
     */
    public ReloadCatalogJob(Service service, v10.d_2<? super ReloadCatalogJob> completion) {
        // The 2 is the arity passed to the superclass, matching the two-argument invoke.
        super(2, (v10.d_2) completion);
        this.service = service;
    }

    /**
     * Create a new instance of this job.
     *
     * @param completion completion handler.
     * @return newly created job instance.
     */
    @Override
    public v10.d_2<r10.z_2> create(Object value, v10.d_2<?> completion) {
        // Each create builds a fresh job bound to the same service, so one instance is not reused
        // across runs.
        return (v10.d_2<r10.z_2>) (v10.d_2) new ReloadCatalogJob(this.service, (v10.d_2) completion);
    }

    /**
     * Invoke this job.
     *
     * @param completion completion handler.
     * @return the job result.
     */
    @Override
    public Object invoke(Object coroutine, Object completion) {
        v10.d_2 completion2 = (v10.d_2) completion;
        // Creates a new job for the given completion and runs it immediately with the unit value.
        return ((ReloadCatalogJob) (Object) create(coroutine, completion2)).invokeSuspend(r10.z_2.a);
    }

    /**
     * Execute this job.
     *
     * @return completion flag (Unit).
     */
    @Override
    public Object invokeSuspend(Object value) {
        // Rethrows if the incoming value carries a failure, before any work is done.
        r10.m_2.b(value);
        // The true flag is passed through to getOrCreateCatalog for this service.
        CatalogCache.getOrCreateCatalog(this.service, true);
        return r10.z_2.a;
    }
}
