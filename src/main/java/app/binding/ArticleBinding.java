/*
 * Holds typed references to the views of the article pager section, so callers need no lookups of
 * their own. bind resolves each child id through require, which throws as soon as one is absent,
 * and passes the found views to the constructor in parameter order. The other bindings in this
 * package reuse require for their own lookups, and FragmentArticleviewBinding builds one of these
 * for its included section.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import ch.laregione.app.R;

import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.nativeflow.views.ArticleToolsBlock;

/**
 * The article pager part of layout fragment_articleview (the view with id article_content).
 */
public final class ArticleBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;
    public final AnimatedPagePreview pagePreview;
    public final ImageButton bPrevious;
    public final ImageButton bNext;
    public final FrameLayout bannerHolderBottom;
    public final LinearLayout bottomToolbar;
    public final ArticleToolsBlock articleToolsBlock;
    public final ImageButton navigationButton;
    public final CoordinatorLayout coordinatorLayout;

    public ArticleBinding(LinearLayout root, Toolbar toolbar, ViewPager2 viewPager, AnimatedPagePreview pagePreview,
                          ImageButton bPrevious, ImageButton bNext, FrameLayout bannerHolderBottom,
                          LinearLayout bottomToolbar, ArticleToolsBlock articleToolsBlock,
                          ImageButton navigationButton, CoordinatorLayout coordinatorLayout) {
        this.root = root;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.pagePreview = pagePreview;
        this.bPrevious = bPrevious;
        this.bNext = bNext;
        this.bannerHolderBottom = bannerHolderBottom;
        this.bottomToolbar = bottomToolbar;
        this.articleToolsBlock = articleToolsBlock;
        this.navigationButton = navigationButton;
        this.coordinatorLayout = coordinatorLayout;
    }

    /**
     * The argument itself becomes root, so it must be a LinearLayout or the cast throws
     * ClassCastException. Each other view is found below it. The argument order must match the
     * constructor's parameter order, because the type each require call returns is inferred from
     * the parameter it fills.
     */
    public static ArticleBinding bind(View view) {
        return new ArticleBinding((LinearLayout) view,
                require(view, R.id.toolbar),
                require(view, R.id.view_pager),
                require(view, R.id.page_preview),
                require(view, R.id.b_previous),
                require(view, R.id.b_next),
                require(view, R.id.banner_holder_bottom),
                require(view, R.id.bottom_toolbar),
                require(view, R.id.article_tools_block),
                require(view, R.id.navigation_button),
                require(view, R.id.coordinator_layout));
    }

    /**
     * Returns the descendant with the given id, typed as whatever the caller expects. Because of
     * erasure the cast is not checked here, so a view of the wrong class fails with
     * ClassCastException at the call site. An absent view throws NullPointerException, and its
     * message carries the resource name in the form package:id/name.
     */
    static <T extends View> T require(View parent, int id) {
        T found = ViewBindings.findChildViewById(parent, id);
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + parent.getResources().getResourceName(id));
        }
        return found;
    }

    /**
     * Returns the LinearLayout passed to bind, not the outer fragment container.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
