package di;

import app.api.HostResolver;

/**
 * The server picker NdRequest uses once the shared setup flag is set; it resolves the server of
 * the current mode like {@link HostResolver}. {@code kind} tells which part of the set-up made it.
 */
public final class DefaultProcessHelper extends HostResolver {
    public final int kind;

    public DefaultProcessHelper(int kind) {
        this.kind = kind;
    }
}
