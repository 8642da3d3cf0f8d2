/*
 * Callbacks a reader screen implements: loading, error and progress display, page scrolling,
 * bookmark, fullscreen and search visibility, plus close, resume, retry and reload hooks. Every
 * method except the three search defaults must be implemented.
 */
package app.analytics;

public interface ReaderActions {
    void refreshState();

    void clearSelection();

    void hideLoading();

    void onClose();

    void onResume();

    void onRetry();

    void reloadData();

    void scrollToPage(int page, boolean animate);

    void setBookmarked(boolean bookmarked);

    void setFullscreen(boolean fullscreen);

    void setLoading(boolean loading);

    void setSearchVisible(boolean visible);

    void showError();

    void showLoading();

    void updateProgress();

    // Search screen open, close and clear; trackers that don't report them ignore them.
    default void clearSearch() {
    }

    default void openSearch() {
    }

    default void closeSearch() {
    }
}
