// Stands in for Play services' optional pending result under its shrunk name (com.google.android.gms.common.api.internal.OptionalPendingResultImpl): it hands on to the pending result it wraps.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public final class m_2<R extends Result> {
    /** The wrapped result. */
    public final BasePendingResult<R> a;

    public m_2(BasePendingResult<R> result) {
        this.a = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        a.setResultCallback(callback);
    }
}
