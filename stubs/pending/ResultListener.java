// Stands in for Play services' ResultCallback under the name the tree gives it: told the result of a pending call.
package pending;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public interface ResultListener<R extends Result> extends ResultCallback<R> {
}
