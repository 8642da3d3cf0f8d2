/*
 * A named set of Integer; handleDeepLink fills it with the single page to load.
 */
package app.share2;

import java.util.HashSet;

public final class PageIndexSet extends HashSet<Integer> {
}
