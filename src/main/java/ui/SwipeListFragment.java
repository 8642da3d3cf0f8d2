package ui;

/**
 * A list screen refreshed by pulling it down.
 */
public interface SwipeListFragment {
    /** The model of the list. */
    interface ListViewModel {
        /** Loads the list again. */
        void refresh();
    }

    ListViewModel getViewModel();
}
