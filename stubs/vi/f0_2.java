// Stand-in for the Crashlytics report model (com.google.firebase:firebase-crashlytics, not served by the registry) under its shrunk name: a is the charset of its texts, UTF-8.
package vi;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class f0_2 {
    public static final Charset a = StandardCharsets.UTF_8;

    private f0_2() {
    }
}
