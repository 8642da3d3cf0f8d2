package app.layout4;

import android.sax.EndTextElementListener;

public final class UrlTextHandler implements EndTextElementListener {
    public final MediaRegions.MediaRegionListener owner;
    public final String prefix;

    public UrlTextHandler(MediaRegions.MediaRegionListener owner, String prefix) {
        this.owner = owner;
        this.prefix = prefix;
    }

    @Override
    public void end(String fileName) {
        // A slash is always inserted, so a prefix ending in "/" yields a double slash.
        owner.regions.regionUrl = prefix + "/" + fileName;
    }
}
