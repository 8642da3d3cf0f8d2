/*
 * Text field of the search bar that turns typing into a delayed, asynchronous search and keeps its
 * owning SearchView in step with focus and key events. performFiltering is redirected to
 * scheduleFilter, which cancels earlier work, shows the loading indicator and posts performFilter
 * one second later. performFilter starts the filter's searchAsync call and keeps the subscription
 * in filterSubscription, so cancelFilter, a newer search or detaching can dispose it. Results and
 * errors are applied only when the query still equals the searched text, so late replies are
 * dropped. setSearchView must be called before focus or key events arrive, because those handlers
 * use searchView.
 */
package com.evsanor.dravino.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import logging.Logger;

import q00.l_2;

import app.search.BaseSearchFilter;
import app.search.SearchResultHolder;

import v00.b_2;

import y00.k_2;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {
    /**
     * Created on the constructing thread. pendingFilter is both posted and removed through this
     * one handler.
     */
    public final Handler handler = new Handler();
    public View loadingIndicator;
    /**
     * A single shared Runnable, so removeCallbacks in cancelFilter can find and drop a delayed
     * search.
     */
    public final Runnable pendingFilter = () -> performFilter(this);
    public SearchView searchView;
    /**
     * Observer of the running search; null when no search is in flight.
     */
    public k_2 filterSubscription;

    public SearchAutoComplete(Context context) {
        super(context);
    }

    public SearchAutoComplete(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchAutoComplete(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Disposes the running search and drops any queued one. With hideIndicator false the indicator
     * is left alone, which suits scheduleFilter because it shows the indicator again straight
     * away.
     */
    public final void cancelFilter(boolean hideIndicator) {
        k_2 subscription = this.filterSubscription;
        if (subscription != null) {
            b_2.dispose(subscription);
        }
        this.filterSubscription = null;
        if (hideIndicator) {
            View view = this.loadingIndicator;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        this.handler.removeCallbacks(this.pendingFilter);
    }

    /**
     * Returns 0 when no adapter is set, so the completion callbacks still get a count.
     */
    private int getAdapterItemsCount() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    /**
     * Logs the error; then, only if the query is unchanged, hides the indicator, passes null to
     * the filter's onResult and reports the adapter count so the popup updates.
     */
    public static void onFilterError(SearchAutoComplete searchAutoComplete, CharSequence charSequence, Throwable error) {
        Logger.logError(error);
        if (searchAutoComplete.searchView.getQuery().equals(charSequence.toString())) {
            View view = searchAutoComplete.loadingIndicator;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            ((BaseSearchFilter) searchAutoComplete.getFilter()).onResult(null);
            searchAutoComplete.onFilterComplete(searchAutoComplete.getAdapterItemsCount());
        }
    }

    /**
     * A null holder is ignored; the completion callback later refreshes the popup with the adapter
     * count.
     */
    public static void onFilterResult(SearchAutoComplete searchAutoComplete, CharSequence charSequence, SearchResultHolder searchResultHolder) {
        if (searchResultHolder != null) {
            if (searchAutoComplete.searchView.getQuery().equals(charSequence.toString())) {
                ((BaseSearchFilter) searchAutoComplete.getFilter()).onResult(searchResultHolder);
            }
        }
    }

    public void onFilterComplete(int count) {
        View view = this.loadingIndicator;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    /**
     * Reads the text when it runs, one second after the last edit, not when it was scheduled.
     * Example: typing 'ab' and then 'abc' within a second posts twice, but the first post is
     * removed, so only 'abc' is searched.
     */
    public static void performFilter(SearchAutoComplete searchAutoComplete) {
        CharSequence charSequence = searchAutoComplete.getText().toString();
        k_2 subscription = searchAutoComplete.filterSubscription;
        if (subscription != null) {
            b_2.dispose(subscription);
        }
        searchAutoComplete.filterSubscription = null;
        View view = searchAutoComplete.loadingIndicator;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // An unfocused field gets no search, and the indicator stays hidden.
        if (searchAutoComplete.isFocused()) {
            if (searchAutoComplete.getFilter() instanceof BaseSearchFilter) {
                View view2 = searchAutoComplete.loadingIndicator;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                l_2 search = ((BaseSearchFilter) searchAutoComplete.getFilter()).searchAsync(charSequence.toString()).n(n10.a_2.c).j(r00.a_2.a());
                // The three callbacks route to onFilterResult, onFilterError and refreshResults,
                // each bound to the text captured above.
                k_2<SearchResultHolder> observer = new k_2<>(
                        result -> onFilterResult(searchAutoComplete, charSequence, result),
                        error -> onFilterError(searchAutoComplete, charSequence, error),
                        () -> refreshResults(searchAutoComplete));
                search.c(observer);
                // Kept after subscribing so cancelFilter, the next performFilter or
                // onDetachedFromWindow can dispose it.
                searchAutoComplete.filterSubscription = observer;
            } else if (searchAutoComplete.getFilter() != null) {
                // A filter that is not a BaseSearchFilter uses the platform's own filtering with
                // key code 0.
                searchAutoComplete.superPerformFiltering(charSequence, 0);
            }
        }
    }

    public static void refreshResults(SearchAutoComplete searchAutoComplete) {
        searchAutoComplete.onFilterComplete(searchAutoComplete.getAdapterItemsCount());
    }

    /**
     * Every call restarts the one-second delay, so only the last of several quick edits triggers a
     * search. Nothing is posted while the field is unfocused.
     */
    public final void scheduleFilter() {
        cancelFilter(false);
        View view = this.loadingIndicator;
        if (view != null && isFocused()) {
            this.loadingIndicator.setVisibility(View.VISIBLE);
        }
        if (isFocused()) {
            this.handler.postDelayed(this.pendingFilter, 1000);
        }
    }

    /**
     * Runs later than showDropDown, when the adapter may be gone, so it checks again and logs any
     * exception from the platform popup instead of throwing.
     */
    public static void showDropDownSafely(SearchAutoComplete searchAutoComplete) {
        if (searchAutoComplete.getAdapter() != null) {
            try {
                searchAutoComplete.superShowDropDown();
            } catch (Throwable error) {
                Logger.logError(error);
            }
        }
    }

    /**
     * Exceptions from the platform are logged and swallowed.
     */
    public void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Throwable error) {
            Logger.logError(error);
        }
    }

    /**
     * Always true, so even an empty query goes through performFiltering and schedules a search.
     */
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Disposes the running search so its callbacks do not touch a detached view.
     */
    public void onDetachedFromWindow() {
        if (this.filterSubscription != null) {
            b_2.dispose(this.filterSubscription);
        }
        this.filterSubscription = null;
        super.onDetachedFromWindow();
    }

    /**
     * Losing focus cancels searches and hides the indicator. The block below reads focus from the
     * field itself; when focus is lost with an empty query, a bar that is iconified by default
     * collapses to its icon.
     */
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) {
            cancelFilter(true);
        }
        // Sync the owning search view's suggestions, icons and iconified state with the new focus
        SearchView searchView = this.searchView;
        boolean focused = searchView.autoComplete.isFocused();
        if (focused) {
            searchView.showSuggestions(true);
        }
        searchView.updateClearVisibility();
        View view = searchView.loadingIndicator;
        if (view != null) {
            // The SearchView's own indicator reference follows focus: visible while focused, gone
            // otherwise.
            view.setVisibility(focused ? View.VISIBLE : View.GONE);
        }
        searchView.updateBackVisibility();
        if (!focused && searchView.getQuery().length() == 0) {
            if (searchView.iconifiedByDefault) {
                searchView.setIconified(true);
            } else {
                String lastQuery = searchView.lastQuery;
                if (!TextUtils.isEmpty(lastQuery)) {
                    searchView.setQuery(lastQuery, false);
                }
            }
        }
    }

    /**
     * Back while focused closes the bar when it is iconified by default, currently expanded and
     * empty; otherwise it only hides the keyboard. The superclass result is returned unchanged.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        boolean onKeyPreIme = super.onKeyPreIme(keyCode, keyEvent);
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
            if (this.searchView.iconifiedByDefault && !this.searchView.iconified && TextUtils.isEmpty(this.searchView.getQuery())) {
                this.searchView.close(false);
            } else {
                this.searchView.hideKeyboard();
            }
        }
        return onKeyPreIme;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // getVisibility() == 0 is View.VISIBLE. The keyboard reopens only when the window regains
        // focus while the search bar holds focus.
        if (hasWindowFocus && this.searchView.hasFocus() && getVisibility() == 0) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
        }
    }

    /**
     * This and replaceText are empty, so choosing a suggestion leaves the typed text as it is.
     */
    public void performCompletion() {
    }

    /**
     * Replaces the platform's immediate filtering with the delayed search.
     */
    public void performFiltering(CharSequence charSequence, int keyCode) {
        scheduleFilter();
    }

    public void replaceText(CharSequence charSequence) {
    }

    public void setLoadingIndicator(View view) {
        this.loadingIndicator = view;
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Posting moves the show to a later message on the UI thread, where showDropDownSafely checks
     * the adapter again.
     */
    public void showDropDown() {
        if (getAdapter() != null) {
            post(() -> showDropDownSafely(this));
        }
    }

    // Gives the static helpers access to the superclass implementations
    private void superPerformFiltering(CharSequence charSequence, int keyCode) {
        super.performFiltering(charSequence, keyCode);
    }

    private void superShowDropDown() {
        super.showDropDown();
    }
}
