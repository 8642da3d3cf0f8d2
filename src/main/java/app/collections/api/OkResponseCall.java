/*
 * Callable that returns a newly built JSON object whose only property is ok, set to true.
 */
package app.collections.api;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

public final class OkResponseCall implements Callable {
    @Override
    public final Object call() {
        JsonObject result = new JsonObject();
        result.addProperty("ok", true);
        return result;
    }
}
