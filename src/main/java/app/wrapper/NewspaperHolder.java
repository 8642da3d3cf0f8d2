/*
 * Holds one NewspaperDao in a final field set at construction.
 */
package app.wrapper;

import app.db.tables.NewspaperDao;

public final class NewspaperHolder {
    public final NewspaperDao newspaper;

    public NewspaperHolder(NewspaperDao newspaper) {
        super();
        this.newspaper = newspaper;
    }
}
