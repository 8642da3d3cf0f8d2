package app.social;

/**
 * Where a comment thread was scrolled to: the first shown row, its offset and the list height, so
 * the thread can be shown at the same place again.
 */
public final class CommentScrollState {
    public int position;
    public int offset;
    public int height;
}
