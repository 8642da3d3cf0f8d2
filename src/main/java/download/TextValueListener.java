package download;

import android.sax.EndTextElementListener;

import app.api.NdRequest;
import app.core.ValueHolder;

/**
 * The text of an element, by kind: 1 is the &lt;data&gt; of a server command, queued as a command
 * named by the holder's value (see NdRequest.processReloadCommands).
 */
public final class TextValueListener implements EndTextElementListener {
    public final ValueHolder<String> holder;
    public final int kind;

    public TextValueListener(ValueHolder<String> holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        NdRequest.Command command = new NdRequest.Command();
        command.parseType(holder.value);
        command.data = body;
        synchronized (NdRequest.pendingCommands) {
            NdRequest.pendingCommands.add(command);
        }
    }
}
