// Stands in for auth0's GsonAdapter under the name the tree gives it (Gson first; the served class is Kotlin-internal, reachable from Java): parses a response with the served GsonAdapter.
package adapter;

import com.auth0.android.request.JsonAdapter;
import com.auth0.android.request.internal.GsonAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;

public final class GsonResponseAdapter<T> implements JsonAdapter<T> {
    private final GsonAdapter<T> adapter;

    public GsonResponseAdapter(Gson gson, TypeToken<T> typeToken) {
        this.adapter = new GsonAdapter<>(typeToken, gson);
    }

    @Override
    public T fromJson(Reader reader) throws IOException {
        return adapter.fromJson(reader);
    }
}
