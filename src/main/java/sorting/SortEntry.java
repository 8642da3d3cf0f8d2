package sorting;

/**
 * A sort key in two parts: entries order by [primary], and by [secondary] where those are equal.
 */
public final class SortEntry {
    public final String primary;
    public final String secondary;

    public SortEntry(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
