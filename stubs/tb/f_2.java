// Stand-in for com.bumptech.glide.request.transition.DrawableCrossFadeFactory (glide 4.16.0) under its shrunk name: the default cross-fade, handed on to a real factory.
package tb;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public final class f_2 implements TransitionFactory<Drawable> {
    private final DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().build();

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return factory.build(dataSource, isFirstResource);
    }
}
