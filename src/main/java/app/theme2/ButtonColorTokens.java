/*
 * Holds two o_2 families and two n_2 weights; secondaryFamily aliases primaryFamily, so the static
 * block before it must run first.
 */
package app.theme2;

import app.font.n_2;
import f2.o_2;

public final class ButtonColorTokens {

    public static final o_2 primaryFamily;

    static {
        primaryFamily = f2.d_2.c;
    }

    public static final o_2 secondaryFamily = primaryFamily;
    public static final n_2 primaryWeight = n_2.h;
    public static final n_2 secondaryWeight = n_2.g;

}
