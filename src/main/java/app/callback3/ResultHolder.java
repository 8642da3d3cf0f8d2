package app.callback3;

/** A wrapper containing the result of an operation. */
public interface ResultHolder<T> {

  /** Returns the wrapped result value. */
  public T get();
}
