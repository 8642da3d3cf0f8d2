/*
 * Derives fifteen a0_2 text styles, each by passing ButtonDefaults.baseStyle through a0_2.a with
 * one numbered group from ButtonTokens. Loading this class initialises ButtonDefaults and
 * ButtonTokens first, and ButtonTokens in turn initialises ButtonColorTokens, so every token is
 * set before any style is built. Every call has the same argument shape and differs only in the
 * group number it reads.
 */
package app.theme2;

import app.feed.a0_2;

public final class ButtonStyles {

    public static final a0_2 style01;
    public static final a0_2 style02;
    public static final a0_2 style03;
    public static final a0_2 style04;
    public static final a0_2 style05;
    public static final a0_2 style06;
    public static final a0_2 style07;
    public static final a0_2 style08;
    public static final a0_2 style09;
    public static final a0_2 style10;
    public static final a0_2 style11;
    public static final a0_2 style12;
    public static final a0_2 style13;
    public static final a0_2 style14;
    public static final a0_2 style15;

    static {
        // All fifteen calls read this single base, so changing ButtonDefaults.baseStyle changes
        // the starting point of every style.
        a0_2 base = ButtonDefaults.baseStyle;

        // Group N supplies arguments in the order measure(3N-1), weightN, familyN, measure(3N),
        // measure(3N-2): here measure02 from j(16), weight01, family01, measure03 from i(0.5) and
        // measure01 from i(24.0). The two null slots are where ButtonDefaults passed m0.e_2.a and
        // its line-height value, and the final int is identical in every call.
        style01 = a0_2.a(
                base,
                ButtonTokens.measure02,
                ButtonTokens.weight01,
                ButtonTokens.family01,
                ButtonTokens.measure03,
                ButtonTokens.measure01,
                null,
                null,
                16645977
        );

        // Group 2 follows the same order: measure05 from j(14), weight02, family02, measure06 from
        // i(0.2), then measure04 from i(20.0).
        style02 = a0_2.a(
                base,
                ButtonTokens.measure05,
                ButtonTokens.weight02,
                ButtonTokens.family02,
                ButtonTokens.measure06,
                ButtonTokens.measure04,
                null,
                null,
                16645977
        );

        style03 = a0_2.a(
                base,
                ButtonTokens.measure08,
                ButtonTokens.weight03,
                ButtonTokens.family03,
                ButtonTokens.measure09,
                ButtonTokens.measure07,
                null,
                null,
                16645977
        );

        // Its fourth argument, measure12, is the only measure not built directly by i or j;
        // ButtonTokens derives it by negating an i(0.2) value.
        style04 = a0_2.a(
                base,
                ButtonTokens.measure11,
                ButtonTokens.weight04,
                ButtonTokens.family04,
                ButtonTokens.measure12,
                ButtonTokens.measure10,
                null,
                null,
                16645977
        );

        // Tracing N=5 gives 3N-1=14, 3N=15 and 3N-2=13, so style05 receives measure14 from j(45),
        // measure15 from i(0.0) and measure13 from i(52.0).
        style05 = a0_2.a(
                base,
                ButtonTokens.measure14,
                ButtonTokens.weight05,
                ButtonTokens.family05,
                ButtonTokens.measure15,
                ButtonTokens.measure13,
                null,
                null,
                16645977
        );

        style06 = a0_2.a(
                base,
                ButtonTokens.measure17,
                ButtonTokens.weight06,
                ButtonTokens.family06,
                ButtonTokens.measure18,
                ButtonTokens.measure16,
                null,
                null,
                16645977
        );

        style07 = a0_2.a(
                base,
                ButtonTokens.measure20,
                ButtonTokens.weight07,
                ButtonTokens.family07,
                ButtonTokens.measure21,
                ButtonTokens.measure19,
                null,
                null,
                16645977
        );

        style08 = a0_2.a(
                base,
                ButtonTokens.measure23,
                ButtonTokens.weight08,
                ButtonTokens.family08,
                ButtonTokens.measure24,
                ButtonTokens.measure22,
                null,
                null,
                16645977
        );

        style09 = a0_2.a(
                base,
                ButtonTokens.measure26,
                ButtonTokens.weight09,
                ButtonTokens.family09,
                ButtonTokens.measure27,
                ButtonTokens.measure25,
                null,
                null,
                16645977
        );

        // From here to style12 the weights resolve to ButtonColorTokens.primaryWeight, whereas
        // style01 to style09 and style13 get secondaryWeight.
        style10 = a0_2.a(
                base,
                ButtonTokens.measure29,
                ButtonTokens.weight10,
                ButtonTokens.family10,
                ButtonTokens.measure30,
                ButtonTokens.measure28,
                null,
                null,
                16645977
        );

        style11 = a0_2.a(
                base,
                ButtonTokens.measure32,
                ButtonTokens.weight11,
                ButtonTokens.family11,
                ButtonTokens.measure33,
                ButtonTokens.measure31,
                null,
                null,
                16645977
        );

        style12 = a0_2.a(
                base,
                ButtonTokens.measure35,
                ButtonTokens.weight12,
                ButtonTokens.family12,
                ButtonTokens.measure36,
                ButtonTokens.measure34,
                null,
                null,
                16645977
        );

        style13 = a0_2.a(
                base,
                ButtonTokens.measure38,
                ButtonTokens.weight13,
                ButtonTokens.family13,
                ButtonTokens.measure39,
                ButtonTokens.measure37,
                null,
                null,
                16645977
        );

        // Group 14 repeats group 1's i(24.0) and j(16) but pairs them with i(0.2) and
        // primaryWeight instead of i(0.5) and secondaryWeight.
        style14 = a0_2.a(
                base,
                ButtonTokens.measure41,
                ButtonTokens.weight14,
                ButtonTokens.family14,
                ButtonTokens.measure42,
                ButtonTokens.measure40,
                null,
                null,
                16645977
        );

        // The last group uses measure44 from j(14), measure45 from i(0.1) and measure43 from
        // i(20.0) with primaryWeight, the same inputs as group 10, so style10 and style15 are
        // built from identical arguments. A new style16 needs measure46 to measure48, weight16 and
        // family16 in ButtonTokens first.
        style15 = a0_2.a(
                base,
                ButtonTokens.measure44,
                ButtonTokens.weight15,
                ButtonTokens.family15,
                ButtonTokens.measure45,
                ButtonTokens.measure43,
                null,
                null,
                16645977
        );
    }
}
