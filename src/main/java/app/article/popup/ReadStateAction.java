/*
 * A u00.a_2 action whose run does nothing when called.
 */
package app.article.popup;

public final class ReadStateAction implements u00.a_2 {

    @Override
    public void run() {
    }
}
