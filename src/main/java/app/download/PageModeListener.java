/*
 * Parses an element's text as the owner publication's layout version.
 */
package app.download;

import android.sax.EndTextElementListener;

public final class PageModeListener implements EndTextElementListener {
    public final boolean autoRefresh;
    public final LibraryDownloader owner;

    public PageModeListener(LibraryDownloader owner) {
        this.owner = owner;
        this.autoRefresh = false;
    }

    @Override
    public final void end(String body) {
        LibraryDownloader rootHandler = owner;
        // The old version is kept so that clearIndex runs only when autoRefresh is true and the
        // new number differs. Non-numeric text throws NumberFormatException before anything is
        // stored.
        int hc0 = rootHandler.publication.layoutVersion;
        rootHandler.publication.layoutVersion = Integer.parseInt(body);
        if (autoRefresh && hc0 != rootHandler.publication.layoutVersion) {
            rootHandler.clearIndex();
        }
    }
}
