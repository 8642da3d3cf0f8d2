/*
 * Interface with one query, isOpen, through which implementers report an open or closed state.
 */
package app.article3;

public interface Gate {
    boolean isOpen();
}
