package app.providers;

/** Gives a value when asked. */
public interface Provider {
    Object resolve();
}
