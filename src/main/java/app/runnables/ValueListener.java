package app.runnables;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

/**
 * Keeps the text of an element of a server answer in a holder; {@code kind} 4 is the activation
 * number of a sign-in answer (AuthorizationManager), kept as the server wrote it.
 */
public final class ValueListener implements EndTextElementListener {
    public final ValueHolder<String> holder;
    public final int kind;

    public ValueListener(ValueHolder<String> holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String body) {
        holder.value = body;
    }
}
