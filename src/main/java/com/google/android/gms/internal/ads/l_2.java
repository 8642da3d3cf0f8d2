package com.google.android.gms.internal.ads;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * Small request callbacks chosen by kind, and a text helper.
 */
public final class l_2 implements Consumer<Object>, Function<Object, Object> {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    /** Appends the three parts to the builder and returns the whole text. */
    public static String i(StringBuilder builder, Object a, Object b, Object c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    /**
     * 5: a failed comment link request is reported. 7: collections arrive after the mapping step
     * has already stored them, so nothing is left to do with them.
     */
    @Override
    public void accept(Object value) {
        if (kind == 5 && value instanceof Throwable) {
            Timber.e((Throwable) value);
        }
    }

    /**
     * 12: a chunk of translated articles, a JSON array or an object holding it under "Items" or
     * "items", becomes the array of article entries.
     */
    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        if (json != null && json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement items = object.has("Items") ? object.get("Items") : object.get("items");
            if (items != null && items.isJsonArray()) {
                return items.getAsJsonArray();
            }
        }
        return new JsonArray();
    }
}
