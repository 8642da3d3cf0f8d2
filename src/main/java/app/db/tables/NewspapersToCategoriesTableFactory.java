/*
 * Supplies a new NewspapersToCategoriesTable on each get call. InstanceHolder keeps one shared
 * factory, which is created when the holder class is first accessed.
 */
package app.db.tables;

import injection.Provider;

public final class NewspapersToCategoriesTableFactory implements Provider<NewspapersToCategoriesTable> {
    @Override
    public NewspapersToCategoriesTable get() {
        return new NewspapersToCategoriesTable();
    }

    public static final class InstanceHolder {
        public static final NewspapersToCategoriesTableFactory INSTANCE = new NewspapersToCategoriesTableFactory();
    }
}
