package app.views;

/** Makes the view holders of a list. */
public final class DefaultViewHolderFactory {
    private DefaultViewHolderFactory() {
    }

    /** Binds a value to a holder; an RxJava Function, so it can be handed to map directly. */
    public interface Binder extends io.reactivex.functions.Function<Object, Object> {
        @Override
        @androidx.annotation.Nullable Object apply(@androidx.annotation.Nullable Object value) throws Exception;
    }
}
