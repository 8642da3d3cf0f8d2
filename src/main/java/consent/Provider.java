package consent;

/** Supplies one object of the consent SDK on request. */
public interface Provider {
    Object get();
}
