/*
 * Action that clears MyLibraryCatalog.dirty for any nonzero type. A DeferredTask built with 0, as
 * LayoutLoadedConsumer creates it, does nothing.
 */
package app.article3;


import app.download.MyLibraryCatalog;

import io.reactivex.functions.Action;

public final class DeferredTask implements Action {
    public final int type;

    public DeferredTask(int i) {
        this.type = i;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        int i = this.type;
        if (i == 0) {
            return;
        }
        MyLibraryCatalog.dirty = false;
    }
}
