/*
 * Image load listener that ignores successful loads and runs the optional onError callback when
 * loading fails.
 */
package app.media2;

import com.bumptech.glide.load.engine.GlideException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import loading.LoadListener;

public final class ErrorCallbackListener<T> implements LoadListener<T> {

    public Function0<Unit> onError;

    @Override
    public final boolean onResourceReady(Object model) {
        return false;
    }

    @Override
    public final void onLoadFailed(GlideException err) {
        // onError is a public mutable field, so it is read once into a local and the null check
        // and invoke use the same value.
        Function0<Unit> callback = onError;
        if (callback != null)
            callback.invoke();
    }
}
