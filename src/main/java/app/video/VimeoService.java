/*
 * Builds a VimeoMedia for any URL containing "vimeo.com", with the last path segment as the id and
 * a thumbnail built from that id.
 */
package app.video;

import java.util.Locale;

public final class VimeoService implements VideoService {
    @Override // app.video.VideoService
    public final MediaSelection create(String str) {
        MediaSelection create = new VimeoMedia();
        create.filter = "Vimeo";
        create.session = str.substring(str.lastIndexOf("/") + 1);
        Locale locale = Locale.US;
        create.selected = android.support.v4.media.b_2.e("https://i.vimeocdn.com/video/", str.substring(str.lastIndexOf("/") + 1), "_640.jpg");
        return create;
    }

    @Override // app.video.VideoService
    public final boolean canHandle(String str) {
        // Case-sensitive substring test, so "VIMEO.COM" does not match.
        return str.contains("vimeo.com");
    }
}
