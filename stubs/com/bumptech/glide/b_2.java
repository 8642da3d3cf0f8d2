// Stands in for Glide's transition options under their shrunk name (com.bumptech.glide.GenericTransitionOptions); b is the transition factory, handed on to the served TransitionOptions.
package com.bumptech.glide;

import com.bumptech.glide.request.transition.TransitionFactory;

public final class b_2<T> extends TransitionOptions<b_2<T>, T> {
    /** The transition factory to use; none means Glide's default. */
    public TransitionFactory<? super T> b;

    /** These options with the factory set in b applied. */
    b_2<T> withFactory() {
        return b == null ? this : transition(b);
    }
}
