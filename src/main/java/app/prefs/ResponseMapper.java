package app.prefs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Maps a server answer to the value its request stands for; kind says which answer it reads.
 * 19: the answer of POST v1/pagesets/ (the page set just created), read as the page set's id,
 * which the callers go on to link to.
 */
public final class ResponseMapper implements Function<Object, Object> {
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        JsonElement answer = (JsonElement) value;
        // The created page set comes back as an object carrying its id ("Id" or "id"), or as the
        // bare id.
        if (answer.isJsonObject()) {
            JsonObject pageSet = answer.getAsJsonObject();
            JsonElement id = pageSet.has("Id") ? pageSet.get("Id") : pageSet.get("id");
            if (id == null || id.isJsonNull()) {
                throw new IllegalStateException("The created page set has no id: " + pageSet);
            }
            return id.getAsString();
        }
        return answer.getAsString();
    }
}
