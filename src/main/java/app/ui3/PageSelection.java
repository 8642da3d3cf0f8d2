/*
 * A HashSet of Integer values adding no members of its own.
 */
package app.ui3;

import java.util.HashSet;

public final class PageSelection extends HashSet<Integer> {
}
