// Stand-in for io.flutter.plugin.common.BasicMessageChannel (Flutter embedding, not served by the registry): the shrunk build's name for its callback types; no Flutter engine runs in this build.
package vz;

public final class b_2 {
    private b_2() {
    }

    /** BasicMessageChannel.MessageHandler: e(message, reply) is its onMessage. */
    public interface c_2<T> {
        void e(T message, a_2<T> reply);
    }

    /** A reply callback: a(value) receives the answer. */
    public interface d_2<T> {
        void a(T value);
    }
}
