/*
 * End-of-text handler. Kind 0 queues the text on the owner's thumbnail cache task, kind 1 stores
 * it as the publication's certificate, and other kinds store it as an NdRequest error message.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.api.NdRequest;

public final class TextAppenderListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public TextAppenderListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                LibraryDownloader rootHandler = (LibraryDownloader) target;
                // Each element adds one queued entry, so repeated elements build up in document
                // order.
                rootHandler.thumbnailCacheTask.pendingItems.add(body);
                break;
            }
            case 1: {
                LibraryDownloader rootHandler = (LibraryDownloader) target;
                // A later element of this kind replaces the earlier certificate.
                rootHandler.publication.certificate = body;
                break;
            }
            default: {
                NdRequest rootHandler = (NdRequest) target;
                rootHandler.errorMessage = body;
                break;
            }

        }
    }

}
