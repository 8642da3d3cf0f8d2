package app.cache.index;

/** Told by the billing connection check once the billing service is bound and its support levels are known. */
public interface ConnectionListener {
    /** {@code flag} is the client's state flag the check hands on with the connection. */
    void onConnected(boolean flag);
}
