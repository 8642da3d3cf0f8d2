package app.article3;

import com.evsanor.dravino.android.NewspaperView;

import app.download.MyLibraryCatalog;

import reactive.functions.Task;

/**
 * Type 0 does nothing beyond reading a static; any other type clears the catalog dirty flag.
 */
public final class DeferredTask implements Task {
    public final int type;

    public DeferredTask(int i) {
        this.type = i;
    }

    @Override // reactive.functions.Task
    public final void run() {
        int i = this.type;
        if (i == 0) {
            String str = NewspaperView.pendingArticleId;
            return;
        }
        MyLibraryCatalog.dirty = false;
    }
}
