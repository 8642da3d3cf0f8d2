package app.injection;

/**
 * Use singleton holder object to access singleton instance
 * of {@link AppComponent}
 */
public interface ComponentOwner {

    /** Accessor to current component */
    final class ComponentHolder {
        /**
         * Static and unsynchronized; must be set before any code reads it.
         */
        public static ComponentOwner instance;
    }
}
