package app;

public interface AppComponentHolder2 {

    public static final class Holder {

        /**
         * Static, unsynchronized slot set elsewhere.
         */
        public static AppComponentHolder2 instance;

    }

    int DEFAULT_VALUE = 0;

}
