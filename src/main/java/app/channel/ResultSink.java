/*
 * Receives an operation's outcome: either a serializable success value or an error message with
 * details.
 */
package app.channel;

import java.io.Serializable;
import java.util.HashMap;

public interface ResultSink {
    void onSuccess(Serializable result);

    void onError(String message, HashMap details);
}
