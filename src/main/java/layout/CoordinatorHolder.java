/*
 * View binding for a feed layout whose root is a CoordinatorLayout holding a SwipeRefreshLayoutEx;
 * bind looks up the refresh layout and wraps it in a SwipeRefreshHolder.
 */
package layout;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;
import com.evsanor.dravino.android.view.SwipeRefreshLayoutEx;

public final class CoordinatorHolder implements ViewBinding {

    public final CoordinatorLayout layout;

    public final SwipeRefreshHolder holder;

    public CoordinatorHolder(CoordinatorLayout view, SwipeRefreshHolder holder, CoordinatorLayout swipeRefreshLayout) {
        this.layout = view;
        this.holder = holder;
     }

    @Override
    public View getRoot() {
        return layout;
    }

    /**
     * Binds an inflated feed layout: its root is the coordinator layout (R.id.root) and its
     * R.id.swipe_refresh_layout is the pull-to-refresh layout of the list.
     */
    public static CoordinatorHolder bind(View rootView) {
        SwipeRefreshLayoutEx swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // A missing refresh layout fails at once with its resource name instead of causing a later
        // null dereference.
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.swipe_refresh_layout));
        }
        // The root view itself must be a CoordinatorLayout, otherwise this cast throws
        // ClassCastException.
        CoordinatorLayout root = (CoordinatorLayout) rootView;
        // The same refresh layout fills both slots of the SwipeRefreshHolder.
        return new CoordinatorHolder(root, new SwipeRefreshHolder(swipeRefreshLayout, swipeRefreshLayout), root);
    }
}
