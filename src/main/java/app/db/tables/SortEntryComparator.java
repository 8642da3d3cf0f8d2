/*
 * Sorts sort entries by their types' localized names, using the supplied Collator so the order
 * follows its locale's rules.
 */
package app.db.tables;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders publication types by their shown (localized) name.
 */
public final class SortEntryComparator implements Comparator<NewspaperDao.SortEntry> {
    public final Collator collator;

    public SortEntryComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(NewspaperDao.SortEntry first, NewspaperDao.SortEntry second) {
        // A Collator may rank names that differ only in case or accents as equal (0), depending on
        // its strength setting.
        return collator.compare(first.getType().getLocalizedName(), second.getType().getLocalizedName());
    }
}
