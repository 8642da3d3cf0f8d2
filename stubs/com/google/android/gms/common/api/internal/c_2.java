// Stands in for Play services' API call under its shrunk name (com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl): a pending result that an API client completes; it is a real BasePendingResult.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import com.google.android.gms.common.api.Result;

public abstract class c_2<R extends Result> extends BasePendingResult<R> {
    protected c_2(Looper looper) {
        super(looper);
    }
}
