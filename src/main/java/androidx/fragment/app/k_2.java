package androidx.fragment.app;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * Small callbacks chosen by kind, and a text helper.
 */
public final class k_2 implements Function<Object, Object>, Consumer<Object> {
    public final int kind;

    public k_2(int kind) {
        this.kind = kind;
    }

    /** Appends the three parts to the builder. */
    public static StringBuilder k(StringBuilder builder, String before, Object value, String after) {
        builder.append(before);
        builder.append(value);
        builder.append(after);
        return builder;
    }

    /**
     * 14: the collections answer, a JSON array or an object holding it under "collections" or
     * "items", becomes that array (an empty one if it holds none), as its readers parse it.
     */
    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        JsonArray array = new JsonArray();
        if (json != null && json.isJsonArray()) {
            array = json.getAsJsonArray();
        } else if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement inner = object.has("collections") ? object.get("collections") : object.get("items");
            if (inner != null && inner.isJsonArray()) {
                array = inner.getAsJsonArray();
            }
        }
        return array;
    }

    /** 15: a page set was cleared; the feed rows hold nothing of it, so it is only noted. */
    @Override
    public void accept(Object event) {
        Timber.d("Page set cleared: %s", event);
    }
}
