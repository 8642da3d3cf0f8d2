/*
 * Binds the search screen's views to typed fields. inflate creates the tree detached and passes
 * its root to bind. bind resolves five required children through require, which throws as soon as
 * one id is absent, and hands them to the constructor. The binding keeps these references and
 * creates nothing else.
 */
package com.evsanor.dravino.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.dravino.android.publications.view.InterceptTouchFrameLayout;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import com.evsanor.dravino.android.view.SearchView;
import com.google.android.material.tabs.TabLayout;

import ch.laregione.app.R;

/**
 * Views of layout fragment_search: the search field, the suggestions, and the results (section
 * tabs over their pages).
 */
public final class FragmentSearchBinding implements ViewBinding {
    public final View root;
    public final SearchView searchView;
    public final SearchSuggestionsView suggestionsView;
    public final InterceptTouchFrameLayout searchResultsContainer;
    public final TabLayout searchResultsTabLayout;
    public final ViewPager2 viewPager;

    public FragmentSearchBinding(View root, SearchView searchView, SearchSuggestionsView suggestionsView,
                                 InterceptTouchFrameLayout searchResultsContainer, TabLayout searchResultsTabLayout,
                                 ViewPager2 viewPager) {
        this.root = root;
        this.searchView = searchView;
        this.suggestionsView = suggestionsView;
        this.searchResultsContainer = searchResultsContainer;
        this.searchResultsTabLayout = searchResultsTabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so parent only lends layout parameters. It is added
        // afterwards when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSearchBinding bind(View view) {
        // Arguments must stay in constructor order. Each require call takes its type from the
        // parameter it fills, so reordering either list silently changes which type is expected
        // where.
        return new FragmentSearchBinding(view,
                require(view, R.id.searchView),
                require(view, R.id.suggestionsView),
                require(view, R.id.searchResultsContainer),
                require(view, R.id.searchResultsTabLayout),
                require(view, R.id.viewPager));
    }

    /**
     * The cast inside is unchecked. The real type check happens where bind passes the result to
     * the constructor, so a view of the wrong class throws ClassCastException in bind, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View parent, int id) {
        View view = parent.findViewById(id);
        if (view == null) {
            // getResourceName turns the numeric id into its resource name, so the error states
            // which view the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + parent.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
