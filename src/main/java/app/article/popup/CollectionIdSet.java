/*
 * An Integer HashSet; showMenu seeds it with the tapped page index for saving.
 */
package app.article.popup;

import java.util.HashSet;

public final class CollectionIdSet extends HashSet<Integer> {
}
