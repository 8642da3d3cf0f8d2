/*
 * A named set of Integer that adds no behavior to HashSet.
 */
package app.share2;

import java.util.HashSet;

public final class PageNumberSet extends HashSet<Integer> {
}
