/*
 * Pairs a fixed page index with bounds that may be set later.
 */
package app.layout4;

public final class PageSizeHolder {
    public PageRect bounds;
    public final int index;

    public PageSizeHolder(int index) {
        this.index = index;
    }
}
