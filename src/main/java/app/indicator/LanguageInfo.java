package app.indicator;

import android.animation.ValueAnimator;

import java.util.List;

/**
 * The state of a looping indicator animation that cycles through items (e.g. languages): which item shows, and
 * whether the loop should end after the current round.
 */
public final class LanguageInfo {
    /** Told when the loop ended on request. */
    public interface Listener {
        void onComplete();
    }

    /** The items cycled through. */
    public static final class Spec {
        public final List<?> items;

        public Spec(List<?> items) {
            this.items = items;
        }
    }

    public final ValueAnimator animator;
    public final Listener listener;
    public final Spec spec;
    public boolean endRequested;
    public boolean needsUpdate;
    public int index;

    public LanguageInfo(ValueAnimator animator, Listener listener, Spec spec) {
        this.animator = animator;
        this.listener = listener;
        this.spec = spec;
    }
}
