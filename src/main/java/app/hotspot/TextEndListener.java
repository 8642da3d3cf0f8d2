/*
 * Receives the text of a finished XML element and, depending on the mode, stores it on the target.
 */
package app.hotspot;

import android.sax.EndTextElementListener;

import java.util.List;

import app.download.Issue;
import app.download.LibraryDownloader;

/**
 * Handles element text by mode: 0 HotspotManager, 1 LibraryDownloader, 2 library Issue, anything else
 * a List to append to.
 */
public final class TextEndListener implements EndTextElementListener {
    public final int mode;
    public final Object target;

    public TextEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void end(String string) {
        switch (this.mode) {
            case 0: {
                HotspotManager hotspotManager = (HotspotManager)this.target;
                // The interval arrives in seconds
                hotspotManager.setRefreshIntervalMs(Integer.parseInt(string) * 1000);
                // Removing any queued message 1 before sending a new one keeps a single reload
                // scheduled, timed by the new interval.
                hotspotManager.getReloadHandler().removeMessages(1);
                hotspotManager.getReloadHandler().sendEmptyMessageDelayed(1, hotspotManager.getRefreshIntervalMs());
                break;
            }
            case 1: {
                ((LibraryDownloader)this.target).publication.pageCount = Integer.parseInt(string);
                break;
            }
            case 2: {
                Issue issue = (Issue)this.target;
                // Every whitespace character is removed, not just the ends, so " Daily  News "
                // becomes "DailyNews".
                issue.sourceName = string.replaceAll("\\s", "");
                break;
            }
            default: {
                ((List)this.target).add(string);
            }
        }
    }
}
