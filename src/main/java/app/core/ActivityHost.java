package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Base of the controllers that show their dialogs on an activity (the connection error prompt,
 * the device authorization): holds the context, the message to show and the optional callbacks
 * that the dialog buttons report to.
 */
public abstract class ActivityHost {

    /** Told when the prompt was cancelled. */
    public interface Callback {
        /** The user cancelled the prompt; optional, nothing follows by default. */
        default void onCancelled() {
        }
    }

    /** Told when the prompt was dismissed, or when the user goes on (the retry of a connection check). */
    public interface Listener extends RetryListener {
        /** The prompt was dismissed; optional, nothing follows by default. */
        default void onDismissed() {
        }

        /** The user goes on; optional, nothing follows by default. */
        @Override
        default void onRetry() {
        }
    }

    /** Told when the user asks to try again. */
    public interface RetryListener {
        void onRetry();
    }

    public final Context context;

    /** The text the prompt shows; null for the host's default text. */
    public String message;

    public Callback callback;

    public Listener listener;

    /** Told when the user asks to try again; unless set, the host's {@link #listener}. */
    public RetryListener retryListener = () -> {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onRetry();
        }
    };

    public ActivityHost(Context context) {
        this.context = context;
    }

    /** The activity the host shows its dialogs on, found by unwrapping the context. */
    public Activity getActivity() {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /** Reports a cancelled prompt to the callback. */
    public void onCancelled() {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onCancelled();
        }
    }

    /** Ends the host's prompt and tells the listener it was dismissed. */
    public void close() {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
