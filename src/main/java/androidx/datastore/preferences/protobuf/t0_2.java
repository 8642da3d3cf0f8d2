package androidx.datastore.preferences.protobuf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import app.api.SearchApi;
import io.reactivex.functions.Function;

/**
 * Response mapper chosen by kind.
 */
public final class t0_2 implements Function<Object, Object> {
    public final int kind;

    public t0_2(int kind) {
        this.kind = kind;
    }

    /**
     * 12: search recommendations arrive as a JSON array of texts; each becomes a label. A null or
     * non-array answer gives an empty list.
     */
    @Override
    public Object apply(Object value) {
        JsonElement element = (JsonElement) value;
        ArrayList<SearchApi.Label> labels = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement entry = array.get(i);
                if (entry != null && !entry.isJsonNull()) {
                    labels.add(new SearchApi.Label(entry.getAsString()));
                }
            }
        }
        return labels;
    }
}
