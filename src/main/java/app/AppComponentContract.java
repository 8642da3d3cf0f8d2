/*
 * Interface AppComponent implements. Holder keeps one static instance, null until set.
 */
package app;

public interface AppComponentContract {

    public static final class Holder {

        public static AppComponentContract instance;

    }

    int DEFAULT_VALUE = 0;

}
