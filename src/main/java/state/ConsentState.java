package state;

import app.download.Issue;

/**
 * Immutable pairing of an issue with a flag. A new state needs a new instance.
 */
public final class ConsentState {
    public final Issue value;
    public final boolean enabled;

    /**
     * Creates new instance of {@link ConsentState}
     *
     * @param value new value for state.
     * @param enabled true if state is enabled.
     */
    public ConsentState(Issue value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
