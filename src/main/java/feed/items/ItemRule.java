/*
 * Declares getMinItems, getType and a matches test over a LinkedList of items.
 */
package feed.items;

import java.util.LinkedList;

public interface ItemRule {
    int getMinItems();
    int getType();
    boolean matches(LinkedList items);
}
