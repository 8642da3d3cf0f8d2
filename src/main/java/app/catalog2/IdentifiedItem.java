/*
 * Base for items that carry an itemId, which stays -1 until a subclass or caller sets it.
 */
package app.catalog2;

public abstract class IdentifiedItem {
    public long itemId = -1L;
}
