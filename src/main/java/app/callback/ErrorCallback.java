/*
 * Callback interface with one method, onError, which is given a Throwable.
 */
package app.callback;

public interface ErrorCallback {

    void onError(Throwable e);

}
