// Stand-in for RxJava 2's ObservableCreate under the shrunk build's name; only its emitter type is named by the app.
package rxstreams;

public final class CreateStream {
    private CreateStream() {
    }

    /** Hands values to one subscriber (ObservableEmitter). */
    public interface Emitter {
        void onNext(Object value);

        boolean isDisposed();
    }
}
