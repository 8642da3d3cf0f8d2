/*
 * Builds the shared a0_2 base that ButtonStyles starts from, passing a0_2.d through a0_2.a with
 * zero and null arguments, m0.e_2.a and a line-height value.
 */
package app.theme2;

import app.feed.a0_2;

public final class ButtonDefaults {

    public static final a0_2 baseStyle;

    static {
        l2.f_2 lineHeightStyle =
                new l2.f_2(l2.f_2.a_2.a, 0);

        a0_2 defaultStyle = a0_2.d;

        baseStyle = a0_2.a(
                defaultStyle,
                0L,
                null,
                null,
                0L,
                0L,
                m0.e_2.a,
                lineHeightStyle,
                15204351
        );
    }

}
