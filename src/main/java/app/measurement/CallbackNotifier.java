/*
 * Holds a response's status code, error, body and headers in a Runnable that passes the code,
 * error and body to the dispatcher's callback when run.
 */
package app.measurement;

import java.io.IOException;
import java.util.Map;

public final class CallbackNotifier implements Runnable {
    public final ResponseDispatcher dispatcher;
    public final int code;
    public final Exception error;
    public final byte[] body;
    /**
     * Kept but never passed to the callback in run.
     */
    public final Map headers;

    public CallbackNotifier(ResponseDispatcher responseDispatcher, int i, IOException iOException, byte[] bArr, Map map) {
        this.dispatcher = responseDispatcher;
        this.code = i;
        this.error = iOException;
        this.body = bArr;
        this.headers = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dispatcher.callback.onResult(this.code, this.error, this.body);
    }
}
