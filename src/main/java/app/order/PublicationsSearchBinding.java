/*
 * Holds the three views of the publication search layout, found once so the search screen can use
 * them as fields. inflate creates the layout, adds it to the parent only when asked, and then
 * calls bind. bind looks up each view through require, so any absent view stops binding with a
 * NullPointerException that names its id, and a binding returned by bind never holds a null view.
 */
package app.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.publications.view.PublicationsListView;
import com.evsanor.dravino.android.view.LoadingStatusView;
import com.evsanor.dravino.android.view.SearchView;

import ch.laregione.app.R;

/**
 * Views of layout publications_search: the search field, the titles found and the loading status.
 */
public final class PublicationsSearchBinding implements ViewBinding {
    public final View root;
    public final SearchView searchSearch;
    public final PublicationsListView searchPublicationsView;
    public final LoadingStatusView searchLoadingStatusView;

    public PublicationsSearchBinding(View root, SearchView searchSearch, PublicationsListView searchPublicationsView,
                                     LoadingStatusView searchLoadingStatusView) {
        this.root = root;
        this.searchSearch = searchSearch;
        this.searchPublicationsView = searchPublicationsView;
        this.searchLoadingStatusView = searchLoadingStatusView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PublicationsSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout parameters; a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.publications_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PublicationsSearchBinding bind(View view) {
        // The lookups run in argument order, so the first missing id among the search field, the
        // list and the status view is the one reported.
        return new PublicationsSearchBinding(view,
                require(view, R.id.search_search),
                require(view, R.id.search_publications_view),
                require(view, R.id.search_loading_status_view));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View parent, int id) {
        View view = parent.findViewById(id);
        if (view == null) {
            // The message gives the id's resource name; an unknown id makes getResourceName throw
            // Resources.NotFoundException instead.
            throw new NullPointerException("Missing required view with ID: " + parent.getResources().getResourceName(id));
        }
        // An unchecked cast: a view of the wrong class fails with ClassCastException only where
        // the constructor's parameter receives it.
        return (T) view;
    }
}
