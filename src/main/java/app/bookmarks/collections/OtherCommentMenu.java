/*
 * Empty SparseArray subclass holding menu labels for other users' comments.
 */
package app.bookmarks.collections;

import android.util.SparseArray;

public final class OtherCommentMenu extends SparseArray<String> {
}
