package layout;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

public final class CoordinatorHolder implements ViewBinding {

    public final CoordinatorLayout layout;

    public final SwipeRefreshHolder holder;

    /**
     * The third argument is not stored; the root view is the first layout passed in.
     */
    public CoordinatorHolder(CoordinatorLayout view, SwipeRefreshHolder holder, CoordinatorLayout swipeRefreshLayout) {
        this.layout = view;
        this.holder = holder;
     }

    @Override
    public View getRoot() {
        return layout;
    }
}
