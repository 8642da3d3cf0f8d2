/*
 * Related-stories row that handles taps through touch interception instead of per-card click
 * listeners. showStories keeps the list and listener, then lets the parent build the cards, while
 * the empty bindClickListener leaves cards without click listeners. onInterceptTouchEvent times
 * each press and, for a short tap, maps the touch point into storiesList content coordinates,
 * finds the card under it and reports its story, unless the tap hit that card's context menu. It
 * always returns false, so children still receive every event.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import ch.laregione.app.R;

import app.ui3.ViewUtils;

import app.layout4.Article;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {

    public List<Article> stories;
    public long lastTouchTime;
    public RelatedStoriesView.RelatedStoriesListener listener;


    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void showStories(List<Article> stories, int requiredWidth, RelatedStoriesView.RelatedStoriesListener listener) {
        // Stored so a tapped child index can be mapped back to its story, since super adds one
        // child per story in list order.
        this.stories = stories;
        this.listener = listener;
        super.showStories(stories, requiredWidth, listener);
    }

    @Override
    public final void bindClickListener(RelatedStoriesView.RelatedStoriesListener listener, Article story, View root) {
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                // Counts as a tap only if the up comes within 500 ms of the last down; slower
                // presses produce no click.
                if (now - lastTouchTime <= 500L) {
                    Rect frame = ViewUtils.getViewRect(storiesList, this);
                    int scrollX = ((HorizontalScrollView) storiesList.getParent()).getScrollX();
                    // Adds the parent scroll view's horizontal scroll and subtracts storiesList's
                    // offset inside this view; e.g. x 100, scroll 300 and frame.left 16 give 384.
                    // Only x selects the card below.
                    Point point = new Point((int) (ev.getX() + (scrollX - frame.left)), (int) (ev.getY() + (-frame.top)));

                    for (int i = 0; i < storiesList.getChildCount(); i++) {
                        ViewGroup story = (ViewGroup) storiesList.getChildAt(i);

                        if (point.x >= story.getLeft() && point.x <= story.getRight()) {
                            int offsetX = point.x - story.getLeft();
                            int offsetY = point.y - story.getTop();
                            View contextMenu = story.findViewById(R.id.related_contextMenu);
                            if (contextMenu != null) {
                                frame = ViewUtils.getViewRect(contextMenu, story);
                                // A tap inside the context menu returns early without
                                // onStoryClick, leaving the menu's own click listener to handle
                                // it.
                                if (frame.contains(offsetX, offsetY)) {
                                    return false;
                                }
                            }
                            // Child index i matches stories.get(i) because the parent adds cards
                            // in list order.
                            listener.onStoryClick(stories.get(i));
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move asks the ancestors not to intercept, so the rest of the gesture stays
                // with this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }
}
