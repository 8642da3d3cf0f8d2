// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the manager of one ad transaction; it keeps the creative models made, or the error.
package org.prebid.mobile.rendering.loading;

import org.prebid.mobile.rendering.models.CreativeModelsMaker;

public class TransactionManager implements CreativeModelsMaker.Listener {
    /** The models made for the transaction, once ready. */
    public CreativeModelsMaker.Result result;
    /** Why the transaction failed, if it did. */
    public Exception error;

    /** The models could not be made. */
    @Override
    public void b(Exception error) {
        this.error = error;
    }

    /** The models are ready. */
    @Override
    public void c(CreativeModelsMaker.Result result) {
        this.result = result;
    }
}
