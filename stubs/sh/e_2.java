// Stand-in for the Crashlytics report JSON reader (com.google.firebase:firebase-crashlytics, not served by the registry) under its shrunk name: a_2 is its object parser, g(reader) reads one object.
package sh;

import android.util.JsonReader;

import java.io.IOException;

public final class e_2 {
    private e_2() {
    }

    public interface a_2<T> {
        T g(JsonReader reader) throws IOException;
    }
}
