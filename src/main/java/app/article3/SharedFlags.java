/*
 * Process-wide AtomicBoolean flag that starts false and can be read or set from any thread.
 */
package app.article3;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedFlags {
    public static final AtomicBoolean ready = new AtomicBoolean(false);
}
