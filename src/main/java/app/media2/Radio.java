package app.media2;

/**
 * A radio that steps through its sections: the next or previous one, or the one picked from the
 * contents.
 */
public interface Radio {
    void next();

    void previous();

    void select(int index);
}
