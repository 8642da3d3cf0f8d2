// Stands in for Play services' pending result that is set at once (internal in play-services-base), holding a saved Google sign-in result.
package pending;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.o0_2;

import signinapi.SignInResult;

public final class ImmediatePendingResult<R extends Result> extends BasePendingResult<R> {

    public ImmediatePendingResult(o0_2 client) {
        super(client.g.getMainLooper());
    }

    /** The results it holds are sign-in results: a failure is one without an account. */
    @SuppressWarnings("unchecked")
    @Override
    protected R createFailedResult(Status status) {
        return (R) new SignInResult(null, status);
    }
}
