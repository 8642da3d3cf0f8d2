// Stands in for Glide's entry point under its shrunk name (com.bumptech.glide.Glide); hands on to the served Glide.with.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public final class c_2 {
    private c_2() {
    }

    /** Glide.with(context) */
    public static m_2 e(Context context) {
        return new m_2(Glide.with(context));
    }

    /** Glide.with(view) */
    public static m_2 f(View view) {
        return new m_2(Glide.with(view));
    }
}
