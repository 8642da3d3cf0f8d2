/*
 * Exposes one shared static int array holding a single attribute identifier.
 */
package com.evsanor.dravino.android.newspaperview;

public final class AttrIds {
    public static final int[] themeAttrs = {2130969529};
}
