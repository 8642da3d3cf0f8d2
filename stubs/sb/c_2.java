// Stand-in for com.bumptech.glide.request.target.CustomTarget (glide 4.16.0) under its shrunk name: k is onResourceReady, i onLoadCleared, l onLoadFailed. It is a real CustomTarget.
package sb;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class c_2 extends CustomTarget<Object> {
    public c_2() {
        super();
    }

    /** A target of size x size pixels. */
    public c_2(int size) {
        super(size, size);
    }

    /** onResourceReady(resource, transition) */
    public abstract void k(Object resource, Transition<? super Object> transition);

    /** onLoadCleared(placeholder): this target keeps no resource of its own to release. */
    public void i(Drawable placeholder) {
    }

    /** onLoadFailed(errorDrawable): by default a failed load leaves the target as it is. */
    public void l(Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Object resource, Transition<? super Object> transition) {
        k(resource, transition);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        i(placeholder);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        l(errorDrawable);
    }
}
