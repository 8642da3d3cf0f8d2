package com.evsanor.dravino.android.oem;

/**
 * Base of the screen states; visible is a mutable flag shared by every subclass, while the payload
 * fields of the subclasses are final.
 */
public abstract class ViewState {
    public boolean visible;

    public static final class Ready extends ViewState {
    }

    public static final class Loading extends ViewState {
    }

    public static final class Finished extends ViewState {
    }

    public static final class Failed extends ViewState {
        public final String message;

        public Failed(String message) {
            this.message = message;
        }
    }

    public static final class Empty extends ViewState {
    }

    public static final class Offline extends ViewState {
        public final boolean cached;

        public Offline(boolean cached) {
            this.cached = cached;
        }
    }

    public static final class Navigate extends ViewState {
        public final boolean cached;
        public final long issueId;
        public final boolean fromCache;

        /**
         * The argument order is issueId, cached, fromCache, unlike the field order, so keep
         * callers positional with care.
         */
        public Navigate(long issueId, boolean cached, boolean fromCache) {
            this.cached = cached;
            this.issueId = issueId;
            this.fromCache = fromCache;
        }
    }
}
