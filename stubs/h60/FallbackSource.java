// Stand-in for the source of a fallback int that a shrunk library helper reads when a value is unset, under the name the code gives it.
package h60;

public interface FallbackSource {
    /** The value to use when the given one is unset. */
    int fallbackValue();
}
