// Stand-in for the iubenda CMP SDK's stream helper (com.iubenda:iubenda-cmp, not served) under the name the vendored consent store (consent2/ConsentStore) calls it by: a stream read whole as UTF-8 text, then closed.
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class CollectionManager {
    private CollectionManager() {
    }

    public static String readString(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
