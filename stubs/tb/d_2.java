// Stand-in for com.bumptech.glide.request.transition.Transition (glide 4.16.0) under its shrunk name: wraps the real transition handed to a target.
package tb;

import com.bumptech.glide.request.transition.Transition;

public final class d_2 {
    public final Transition<? super Object> transition;

    public d_2(Transition<? super Object> transition) {
        this.transition = transition;
    }
}
