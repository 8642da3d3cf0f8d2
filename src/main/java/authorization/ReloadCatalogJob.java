package authorization;

import app.catalog2.CatalogCache;

import com.evsanor.dravino.android.core.Service;

/**
 * Reload the catalog.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.dravino.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReloadCatalogJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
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
    public ReloadCatalogJob(Service service, kotlin.coroutines.Continuation<? super ReloadCatalogJob> completion) {
        // The 2 is the arity passed to the superclass, matching the two-argument invoke.
        super(2, (kotlin.coroutines.Continuation) completion);
        this.service = service;
    }

    /**
     * Create a new instance of this job.
     *
     * @param completion completion handler.
     * @return newly created job instance.
     */
    @Override
    public kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        // Each create builds a fresh job bound to the same service, so one instance is not reused
        // across runs.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ReloadCatalogJob(this.service, (kotlin.coroutines.Continuation) completion);
    }

    /**
     * Invoke this job.
     *
     * @param completion completion handler.
     * @return the job result.
     */
    @Override
    public Object invoke(Object coroutine, Object completion) {
        kotlin.coroutines.Continuation completion2 = (kotlin.coroutines.Continuation) completion;
        // Creates a new job for the given completion and runs it immediately with the unit value.
        return ((ReloadCatalogJob) (Object) create(coroutine, completion2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Execute this job.
     *
     * @return completion flag (Unit).
     */
    @Override
    public Object invokeSuspend(Object value) {
        // Rethrows if the incoming value carries a failure, before any work is done.
        kotlin.ResultKt.throwOnFailure(value);
        // The true flag is passed through to getOrCreateCatalog for this service.
        CatalogCache.getOrCreateCatalog(this.service, true);
        return kotlin.Unit.INSTANCE;
    }
}
