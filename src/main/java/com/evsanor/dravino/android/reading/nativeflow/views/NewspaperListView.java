/*
 * Shows publications as a horizontal, snapping RecyclerView list of thumbnails. A LinearSnapHelper
 * subclass picks where each fling lands and reports that publication as selected to the listener's
 * presenter through selectItemAt. NewspaperAdapter binds each publication to a
 * NewspaperThumbnailView sized by viewWidth and viewHeight, and the item decoration spaces items
 * or centres a single one. layoutMetrics must be set before a list holding a single item is
 * decorated.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.articles.preview.NewspaperCardViewHolder;
import app.feed.FeedViewHolderFactory;
import app.fontsettings.ListView2;
import app.media.CallbackRouter;
import app.navigation.Router;
import app.reading.layout.ClickActionListener;
import app.reading.layout.PageChooser;
import app.ui3.RecyclingAdapter;
import app.viewholder.ThumbnailHolder;

import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListView extends RecyclerViewEx {

    /**
     * Item size in pixels, used to bind thumbnails and to centre a lone item.
     */
    public int viewHeight;
    public int viewWidth;

    public ListView2 dataLoader;
    public NewspaperListener listener;
    public PageChooser layoutMetrics;

    public interface NewspaperListener {

    }

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        SnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper() {

            // Snaps to a partly visible item in the fling direction, otherwise moves one item on.
            @Override
            public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // While the hosting activity is missing or finishing, no snap target is chosen; -1
                // means no position.
                Activity activity = Router.RouterResolver.findActivity(NewspaperListView.this.getContext());
                if (activity == null || activity.isFinishing()) {
                    return -1;
                }

                if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                    return -1;
                }

                // Only horizontal velocity counts, so a purely vertical fling, or a list of zero
                // or one item, gets no snap target.
                if (velocityX == 0 || layoutManager.getItemCount() <= 1) {
                    return -1;
                }

                View anchor = findSnapView(layoutManager);
                if (anchor == null) {
                    return -1;
                }

                int n = layoutManager.getPosition(anchor);
                if (n == -1) {
                    return -1;
                }

                // A positive velocity moves forward: an anchor whose left edge is still right of 0
                // becomes the target itself, e.g. at left 40 a forward fling settles on it rather
                // than skipping past it; backward, an anchor cut off at the left is the target.
                boolean forwardKey = velocityX > 0;
                if (forwardKey) {
                    if (anchor.getLeft() > 0) {
                        selectItemAt(NewspaperListView.this, n);
                        return n;
                    }
                } else {
                    if (anchor.getLeft() < 0) {
                        selectItemAt(NewspaperListView.this, n);
                        return n;
                    }
                }

                // Otherwise the next item in the fling direction is selected, kept no further
                // than the last item.
                n += forwardKey ? 1 : -1;
                // E.g. from item 0 a backward step gives -1, which selectItemAt ignores and which
                // means no snap target.
                n = Math.min(n, layoutManager.getItemCount() - 1);

                selectItemAt(NewspaperListView.this, n);
                return n;
            }
        };

        // Orientation 0 is horizontal in LinearLayoutManager.
        final LinearLayoutManager layoutManager = new NewspaperLayoutManager(0);
        // Five items are laid out ahead while scrolling.
        layoutManager.setInitialPrefetchItemCount(5);
        setLayoutManager(layoutManager);
        addItemDecoration(new ItemDecoration());

        // Attaching installs the helper as the fling listener, so findTargetSnapPosition runs on
        // each fling.
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * Negative positions are ignored. The listener must be a CallbackRouter whose presenter is a
     * NewspaperCardViewHolder, and the position must be valid in that presenter's publications list.
     */
    public static void selectItemAt(NewspaperListView listView, int position) {
        if (listView.listener != null && position >= 0) {
            NewspaperCardViewHolder presenter = (NewspaperCardViewHolder) ((CallbackRouter) listView.listener).target;
            presenter.selectPublication((Publication) presenter.storyList.get(position), true);
        }
    }

    public final class NewspaperAdapter extends RecyclingAdapter {

        /** The list this adapter fills. */
        public final NewspaperListView outer = NewspaperListView.this;

        /**
         * Publications in display order; its size is the adapter's item count.
         */
        public List<Publication> items = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = new ThumbnailHolder(new NewspaperThumbnailView(NewspaperListView.this.getContext()));
            holder.itemView.setOnClickListener(new ClickActionListener(0, this, holder));
            return holder;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;

            Publication pub = items.get(position);
            PageThumbnailLoader loader = new PageThumbnailLoader(pub);
            // The loader's priority is 70 percent of the item width, e.g. 400 px wide gives 280.
            loader.priority = (int)(NewspaperListView.this.viewWidth * 0.7f);
            ((NewspaperThumbnailView) viewHolder.itemView).load(NewspaperListView.this.viewWidth, NewspaperListView.this.viewHeight, loader);

            viewHolder.itemView.requestLayout();
        }
    }

    private class ItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * 19 dp converted to pixels once per decoration.
         */
        private final int spacing = FeedViewHolderFactory.dpToPx(19);

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            int count = getAdapter().getItemCount();
            // A lone item gets only a left inset that centres it on screen, e.g. screen 1080 and
            // item 700 give 190; an item wider than the screen gets 0.
            if (count == 1) {
                int offset = (int)Math.max(0, (layoutMetrics.screenWidth - viewWidth) / 2.);
                outRect.set(offset, 0, 0, 0);
            } else {
                // Every item gets spacing on its left; only the last of several also gets it on
                // the right, so the list ends with a margin.
                int right = (pos != 0 && pos == count - 1) ? spacing : 0;
                outRect.set(spacing, 0, right, 0);
            }
        }
    }

    public void setListener(NewspaperListener listener) {
        this.listener = listener;
    }
}
