/*
 * End-of-text handler. Kind 0 sets the held Issue's voting flag, kind 1 sets the owner
 * publication's archived state, and other kinds parse an error code into an NdRequest.
 */
package app.download;

import android.sax.EndTextElementListener;

import app.api.NdRequest;
import app.core.ValueHolder;

public final class FlagCounterListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public FlagCounterListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                Issue i = ((ValueHolder<Issue>) target).value;
                if (i != null) {
                    i.isVotingDisabled = "1".equals(body);
                }
                break;
            }
            case 1: {
                LibraryDownloader rootHandler = (LibraryDownloader) target;
                // Archived is true only for the exact lowercase text "true", unlike the "1" test
                // that kind 0 uses.
                rootHandler.publication.isArchived = "true".equals(body);
                break;
            }
            default: {
                NdRequest rootHandler = (NdRequest) target;
                // Empty or non-numeric text throws NumberFormatException out of this handler.
                rootHandler.errorCode = Integer.parseInt(body);
                break;
            }

        }
    }
}
