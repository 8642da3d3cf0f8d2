package app.layout4;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.download.Issue;
import app.download.LibraryDownloader;

import java.util.ArrayList;

public final class ListTextHandler implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public ListTextHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String text) {
        // kind selects the cast of target; the wrong pairing throws ClassCastException.
        switch (kind) {
            case 0:
                MediaRegions.MediaRegionListener listener = (MediaRegions.MediaRegionListener) target;
                // URL list is created lazily on the first entry.
                if (listener.regions.urls == null) {
                    listener.regions.urls = new ArrayList<>();
                }
                // Spaces are percent-encoded before prefixing with baseUrl.
                text = text.replace(" ", "%20");
                listener.regions.urls.add(listener.regions.baseUrl + text);
                break;
            case 1:
                ValueHolder item = (ValueHolder) target;
                if (item.value != null) {
                    ((Issue) item.value).downloadState = Integer.parseInt(text);
                }
                break;
            default:
                ((LibraryDownloader) target).cacheTask.entries.add(text);
                break;
        }
    }
}
