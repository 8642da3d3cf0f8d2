package app.di;

public interface ServiceLocator {
    int DEFAULT = 0;

    /**
     * Holds one shared ServiceLocator; the field starts null until assigned.
     */
    final class Holder {
        public static ServiceLocator instance;
    }
}
