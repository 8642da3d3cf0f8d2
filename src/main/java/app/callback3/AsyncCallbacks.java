package app.callback3;

/** Holder for the {@link Callback} interface. */
public interface AsyncCallbacks<T> {

  /** A callback that receives the result of an operation. */
  public static interface Callback<T> {

    /** Invoked with the result of the operation, readable through {@link ResultHolder#get}. */
    public void accept(ResultHolder<T> value);
  }
}
