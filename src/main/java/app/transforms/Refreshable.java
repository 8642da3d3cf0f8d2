package app.transforms;

/** Can be reset and loaded again. */
public interface Refreshable {
    void resetAndRefresh();
}
