package app.analytics;

/**
 * Callbacks a reader screen exposes for loading, paging, bookmark and display state.
 */
public interface ReaderActions {
    default void refreshState() {
    }

    void clearSelection();

    void hideLoading();

    void onClose();

    default void onResume() {
    }

    void onRetry();

    void reloadData();

    default void scrollToPage(int page, boolean animate) {
    }

    default void setBookmarked(boolean bookmarked) {
    }

    void setFullscreen(boolean fullscreen);

    void setLoading(boolean loading);

    void setSearchVisible(boolean visible);

    default void showError() {
    }

    void showLoading();

    default void updateProgress() {
    }

    // Search screen open, close and clear; trackers that don't report them ignore them.
    default void clearSearch() {
    }

    default void openSearch() {
    }

    default void closeSearch() {
    }
}
