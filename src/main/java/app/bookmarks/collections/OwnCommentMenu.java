/*
 * Empty SparseArray subclass holding menu labels for the user's own comments.
 */
package app.bookmarks.collections;

import android.util.SparseArray;

public final class OwnCommentMenu extends SparseArray<String> {
}
