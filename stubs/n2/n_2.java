// Stand-in for androidx.compose.ui.tooling.animation.PreviewAnimationClock (compose ui-tooling 1.7.6, shrunk name): the clocks it tracks by kind (b, c, d, f; e for content animations); e(callback, animation) tracks one, b() disposes all.
package n2;

import java.util.LinkedHashMap;
import java.util.Map;

public class n_2 {
    public final Map<Object, Object> b = new LinkedHashMap<>();
    public final Map<Object, Object> c = new LinkedHashMap<>();
    public final Map<Object, Object> d = new LinkedHashMap<>();
    public final Map<Object, Object> e = new LinkedHashMap<>();
    public final Map<Object, Object> f = new LinkedHashMap<>();

    /** Tracks an animation with the clock made for it. */
    public void e(Object clock, Object animation) {
        synchronized (e) {
            e.put(animation, clock);
        }
    }

    /** dispose(): stops tracking every animation. */
    public void b() {
        b.clear();
        c.clear();
        d.clear();
        e.clear();
        f.clear();
    }
}
