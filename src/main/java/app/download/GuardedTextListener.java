package app.download;

import android.sax.EndTextElementListener;

import app.api.HostResolver;
import app.api.NdRequest;
import app.core.ValueHolder;

/**
 * Kind 0 sets whether the held issue has the text flow ("enable-smart"), kind 1 queues a page
 * thumbnail URL of a LibraryDownloader ("ThumbnailUrlsByHeight"), and any other kind takes the
 * host a HostResolver resolves relative service paths against ("dq-discovery").
 */
public final class GuardedTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public GuardedTextListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                // Text arriving with no open issue element is dropped.
                if (i != null) {
                    String value = body == null ? "" : body.trim();
                    i.enableSmart = "1".equals(value) || "true".equalsIgnoreCase(value);
                }
                break;
            }
            case 1: {
                ((LibraryDownloader) target).pagesTask.pendingItems.add(body);
                break;
            }
            default: {
                // The discovered host becomes the production server that HostResolver.translate
                // puts in front of relative paths; an empty answer keeps the known one.
                HostResolver resolver = (HostResolver) target;
                String host = body == null ? "" : body.trim();
                if (!host.isEmpty()) {
                    NdRequest.serverUrls.put("Productive", resolver.translate(host));
                }
                break;
            }
        }
    }
}
