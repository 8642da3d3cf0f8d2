/*
 * Connects a publications toolbar to the fragment hierarchy: a filter picked in the toolbar is
 * handed to the fragment's parent. The parent is looked up on each selection. When there is no
 * parent, or it does not implement the listener interface, the selection is dropped.
 */
package app.publications2;

import androidx.fragment.app.Fragment;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;

// Forwards the selected filter to the parent fragment, if it listens for it
public final class FilterChangeListener implements PublicationsToolbar.FilterListener {
    public final PublicationsBaseFragment fragment;

    public FilterChangeListener(final PublicationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(final NewspaperFilter filter) {
        // Resolved on each call. It is null when the fragment is not nested, and the instanceof
        // check below rejects null.
        final Fragment parent = fragment.getParentFragment();
        if (parent instanceof PublicationsBaseFragment.FilterListener) {
            final PublicationsBaseFragment.FilterListener listener = (PublicationsBaseFragment.FilterListener) parent;
            listener.onFilterSelected(filter);
        }
    }
}
