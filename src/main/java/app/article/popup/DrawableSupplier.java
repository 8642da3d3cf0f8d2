/*
 * A Callback whose invoke always returns null.
 */
package app.article.popup;



import callbacks.Callback;

public final class DrawableSupplier implements Callback {
    @Override
    public final Object invoke() {
        return null;
    }
}
