/*
 * Holds one boolean, fixed at construction; AppComponent passes it to its book data factories.
 */
package app;

public final class FlagHolder {

    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

}
