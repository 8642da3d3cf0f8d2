// Stand-in for the per-animation clock of compose ui-tooling's PreviewAnimationClock (androidx.compose.ui.tooling.animation.clock, e.g. TargetBasedClock / DecayAnimationClock) under the name the code gives it: it keeps the preview clock that tracks the animation and the animation kind's label.
package feed;

public final class ClockCallback {
    /** The preview clock (n2.n_2) the animation is tracked by. */
    public final Object clock;
    /** The kind of animation, such as "TargetBasedAnimation" or "DecayAnimation". */
    public final String label;

    public ClockCallback(Object clock, String label) {
        this.clock = clock;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
