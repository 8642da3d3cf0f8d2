// Stand-in for ExoPlayer's DataSpec (exoplayer datasource; not served here) under its shrunk name: where and what a data source reads.
package a5;

import android.net.Uri;

import java.util.Map;

public final class f_2 {
    public final Uri uri;
    public final long uriPositionOffset;
    public final int httpMethod;
    public final byte[] httpBody;
    public final Map<String, String> httpRequestHeaders;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;
    public final Object customData;

    /**
     * Unlike ExoPlayer, no position or length checks; empty bodies and header maps are kept as
     * passed.
     */
    public f_2(Uri uri, long uriPositionOffset, int httpMethod, byte[] httpBody, Map<String, String> httpRequestHeaders,
               long position, long length, String key, int flags, Object customData) {
        this.uri = uri;
        this.uriPositionOffset = uriPositionOffset;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.httpRequestHeaders = httpRequestHeaders;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
        this.customData = customData;
    }
}
