package com.google.firebase.messaging;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.DraviNoApp;
import app.api.NdRequest;
import app.core.ValueHolder;
import app.library.ElementEndHandler;
import kotlin.jvm.functions.Function1;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * Callbacks chosen by kind, and an interpolation helper.
 */
public final class l_2 implements Consumer<Object>, Function<Object, Object>, Callable<Object>,
        BiConsumer<JsonArray, JsonElement> {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    /** The point at fraction t from start towards end, offset by base: (end - start) * t + base. */
    public static float c(float end, float start, float t, float base) {
        return (end - start) * t + base;
    }

    /** 9: loading the service configuration failed; the error is reported and the old one stays. */
    @Override
    public void accept(Object error) {
        if (error instanceof Throwable) {
            Timber.e((Throwable) error);
        }
    }

    /**
     * 14: a user's collections answer, a JSON array or an object holding it under "collections" or
     * "items", becomes the array of collections.
     */
    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        if (json != null && json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement inner = object.has("collections") ? object.get("collections") : object.get("items");
            if (inner != null && inner.isJsonArray()) {
                return inner.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    /** 7: a deleted collection leaves the cached list of collections. */
    @Override
    public void accept(JsonArray cached, JsonElement collection) {
        cached.remove(collection);
    }

    /**
     * 4: the hotspot Wi-Fi filter: the preferred service's Bloom filter of its hotspots' access
     * points (get-hotspot-filter). A service that sends none leaves the value missing: the
     * observable fails, its error is logged, and the Wi-Fi check stays off.
     */
    @Override
    public Object call() throws Exception {
        ValueHolder<Object> filter = new ValueHolder<>(null);
        NdRequest request = new NdRequest("get-hotspot-filter", false);
        Function1<Object, Object> keep = value -> filter.value = value;
        request.responseElement.getChild("filter").setEndTextElementListener(new ElementEndHandler(keep, 0));
        request.execute(DraviNoApp.getExistingInstance().getHotspotController().getAccountManager().getPreferredService(), null);
        return filter.value;
    }
}
