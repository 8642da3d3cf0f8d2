/*
 * Supplies a new NewspapersToCountriesTable on each get call. InstanceHolder keeps one shared
 * factory, which is created on first access.
 */
package app.db.tables;

import injection.Provider;

public final class NewspapersToCountriesTableFactory implements Provider<NewspapersToCountriesTable> {
    @Override
    public NewspapersToCountriesTable get() {
        return new NewspapersToCountriesTable();
    }

    public static final class InstanceHolder {
        public static final NewspapersToCountriesTableFactory INSTANCE = new NewspapersToCountriesTableFactory();
    }
}
