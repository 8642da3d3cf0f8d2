/*
 * Callback whose invoke builds a new FlagMessageCodec on each call; WakelockPlusApi wraps it in a
 * lazy value so the codec is built once.
 */
package unnamed;

import callbacks.Callback;

public final class WakelockApiFactory implements Callback {
    @Override // callbacks.Callback
    public final Object invoke() {
        return new FlagMessageCodec();
    }
}
