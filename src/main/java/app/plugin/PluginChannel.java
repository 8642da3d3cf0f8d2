package app.plugin;

/** A channel to a plug-in. */
public final class PluginChannel {
    private PluginChannel() {
    }

    /** Told when the plug-in's work is complete; passed where RxJava wants an Action. */
    public interface Callback extends io.reactivex.functions.Action {
        void onComplete();

        @Override
        default void run() {
            onComplete();
        }
    }
}
