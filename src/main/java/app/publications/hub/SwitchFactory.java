/*
 * One factory whose kind picks the product and the type of source: kind 0 takes an AppConfig from
 * a Provider for a HubViewModel, kind 1 a DatabaseHelper for a NewspaperGroupTable, and any other
 * kind checks through getClass that the ContextHolder is not null, then returns a new
 * MigrationRunner.
 */
package app.publications.hub;

import ralnetia.MigrationRunner;
import app.ContextHolder;
import app.config.AppConfig;
import app.core.DatabaseHelper;
import app.db.tables.NewspaperGroupTable;
import injection.Provider;
import injection.Factory;

public final class SwitchFactory implements Factory {
    public final int kind;
    public final Object source;

    public SwitchFactory(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new HubViewModel((AppConfig) ((Provider) this.source).get());
            case 1:
                return new NewspaperGroupTable((DatabaseHelper) ((Provider) this.source).get());
            default:
                ((ContextHolder) this.source).getClass();
                return new MigrationRunner();
        }
    }
}
