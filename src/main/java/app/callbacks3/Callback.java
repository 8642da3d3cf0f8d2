package app.callbacks3;

/**
 * Callback with a single no-argument method.
 */
public interface Callback {


    /**
     * Takes no arguments and returns nothing, so no result or error is passed back.
     */
    void onComplete();
}
