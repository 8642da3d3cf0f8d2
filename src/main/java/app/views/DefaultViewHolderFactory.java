package app.views;

/** Makes the view holders of a list. */
public final class DefaultViewHolderFactory {
    private DefaultViewHolderFactory() {
    }

    /** Binds a value to a holder; passed where RxJava wants a Function. */
    public interface Binder extends io.reactivex.functions.Function<Object, Object> {
    }
}
