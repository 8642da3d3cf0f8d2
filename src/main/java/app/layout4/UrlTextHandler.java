/*
 * Sets the media page's video URL to the prefix, a slash and the element text, e.g. "media" and
 * "v.mp4" give "media/v.mp4".
 */
package app.layout4;

import android.sax.EndTextElementListener;

public final class UrlTextHandler implements EndTextElementListener {
    public final MediaItem.MediaParser owner;
    public final String prefix;

    public UrlTextHandler(MediaItem.MediaParser owner, String prefix) {
        this.owner = owner;
        this.prefix = prefix;
    }

    @Override
    public void end(String fileName) {
        owner.page.videoUrl = prefix + "/" + fileName;
    }
}
