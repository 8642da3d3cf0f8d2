/*
 * Interface ScopedComponent implements. Holder keeps one static instance, null until set.
 */
package app;

public interface ComponentContract {

    public static final class Holder {

        public static ComponentContract instance;

    }

}
