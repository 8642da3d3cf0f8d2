// Stands in for Glide's request manager under its shrunk name (com.bumptech.glide.RequestManager); each shrunk call hands on to the served RequestManager.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class m_2 {
    public final RequestManager manager;

    public m_2(RequestManager manager) {
        this.manager = manager;
    }

    /** load(url) */
    public l_2<Drawable> q(String url) {
        return new l_2<>(manager.load(url));
    }

    /** load(model) */
    public l_2<Drawable> p(Object model) {
        return new l_2<>(manager.load(model));
    }

    /** asBitmap() */
    public l_2<Bitmap> j() {
        return new l_2<>(manager.asBitmap());
    }
}
