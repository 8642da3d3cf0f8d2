package app.fallback;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

/**
 * Turns a failed request into a fallback result instead of an error. Kind 4 (the home feed's
 * first page from a saved token) falls back to JSON null, which tells the refresh that there is no
 * valid cache and the feed must be fetched again from the top.
 */
public final class ErrorResultMapper implements Function<Throwable, Object> {
    public final int kind;

    public ErrorResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Throwable error) {
        return JsonNull.INSTANCE;
    }
}
