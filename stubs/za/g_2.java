// Stand-in for com.bumptech.glide.load.Option (glide 4.16.0, a final class) under its shrunk name: wraps the real option.
package za;

import com.bumptech.glide.load.Option;

public final class g_2<T> {
    public final Option<T> option;

    public g_2(Option<T> option) {
        this.option = option;
    }
}
