/*
 * An Integer HashSet; showMenu seeds it with the tapped page index for sharing.
 */
package app.article.popup;

import java.util.HashSet;

public final class ShareIdSet extends HashSet<Integer> {
}
