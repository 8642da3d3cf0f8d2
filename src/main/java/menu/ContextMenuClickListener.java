package menu;

import android.view.View;

import app.layout4.Article;

import com.evsanor.dravino.android.reading.nativeflow.views.RelatedStoriesView;

/**
 * Opens a context menu for the clicked row. Kind 1 is a related story: its listener shows the
 * story's menu anchored at the clicked view.
 */
public final class ContextMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object listener;
    public final Object item;

    public ContextMenuClickListener(int kind, Object listener, Object item) {
        this.kind = kind;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ((RelatedStoriesView.RelatedStoriesListener) listener).onStoryContextMenu((Article) item, v);
        }
    }
}
