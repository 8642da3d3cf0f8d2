// Stand-in for com.bumptech.glide.request.target.SimpleTarget (glide 4.16.0) under its shrunk name: k is onResourceReady. It is a real SimpleTarget (original size).
package sb;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

@SuppressWarnings("deprecation")
public abstract class h extends SimpleTarget<Object> {
    /** onResourceReady(resource, transition) */
    public abstract void k(Object resource, tb.d_2 transition);

    @Override
    public final void onResourceReady(Object resource, Transition<? super Object> transition) {
        k(resource, transition == null ? null : new tb.d_2(transition));
    }
}
