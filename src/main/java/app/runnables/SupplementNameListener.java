package app.runnables;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;
import app.download.Issue;

/**
 * Stores the supplement name of the issue being read from a library message ("supplement-name");
 * text arriving while no issue element is open is dropped.
 */
public final class SupplementNameListener implements EndTextElementListener {
    public final ValueHolder<Issue> holder;
    public final int kind;

    public SupplementNameListener(ValueHolder<Issue> holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String body) {
        Issue issue = holder.value;
        if (issue != null) {
            issue.supplementName = body;
        }
    }
}
