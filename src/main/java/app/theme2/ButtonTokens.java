/*
 * Defines fifteen numbered groups of text-style inputs, each one o_2 family, one n_2 weight and
 * three long measures, which ButtonStyles combines in matching order. Families are set by field
 * initialisers aliased from ButtonColorTokens, so all fifteen end up as one reference; weights and
 * measures are assigned in the static block, which runs after those initialisers. Within group N,
 * measure(3N-2) comes from i with a whole-number double, measure(3N-1) from j with an int, and
 * measure(3N) from i with a small decimal, except measure12.
 */
package app.theme2;

import app.font.n_2;

import r2.o_2;

public final class ButtonTokens {

    /**
     * Reading ButtonColorTokens here initialises that class first; since its secondaryFamily is
     * the same reference as primaryFamily, family01 to family03 equal family04 to family09.
     */
    public final static f2.o_2 family01 = ButtonColorTokens.secondaryFamily;
    public final static long measure01;
    public final static long measure02;
    public final static long measure03;
    public final static n_2 weight01;
    public final static f2.o_2 family02 = family01;
    public final static long measure04;
    public final static long measure05;
    public final static long measure06;
    public final static n_2 weight02;
    public final static f2.o_2 family03 = family02;
    public final static long measure07;
    public final static long measure08;
    public final static long measure09;
    public final static n_2 weight03;
    public final static f2.o_2 family04 = ButtonColorTokens.primaryFamily;
    public final static long measure10;
    public final static long measure11;
    public final static long measure12;
    public final static n_2 weight04;
    public final static f2.o_2 family05 = family04;
    public final static long measure13;
    public final static long measure14;
    public final static long measure15;
    public final static n_2 weight05;
    public final static f2.o_2 family06 = family05;
    public final static long measure16;
    public final static long measure17;
    public final static long measure18;
    public final static n_2 weight06;
    public final static f2.o_2 family07 = family06;
    public final static long measure19;
    public final static long measure20;
    public final static long measure21;
    public final static n_2 weight07;
    public final static f2.o_2 family08 = family07;
    public final static long measure22;
    public final static long measure23;
    public final static long measure24;
    public final static n_2 weight08;
    public final static f2.o_2 family09 = family08;
    public final static long measure25;
    public final static long measure26;
    public final static long measure27;
    public final static n_2 weight09;
    /**
     * family10 reaches back to family03 rather than family09, but both trace to the same
     * ButtonColorTokens reference.
     */
    public final static f2.o_2 family10 = family03;
    public final static long measure28;
    public final static long measure29;
    public final static long measure30;
    public final static n_2 weight10;
    public final static f2.o_2 family11 = family10;
    public final static long measure31;
    public final static long measure32;
    public final static long measure33;
    public final static n_2 weight11;
    public final static f2.o_2 family12 = family11;
    public final static long measure34;
    public final static long measure35;
    public final static long measure36;
    public final static n_2 weight12;
    /**
     * Static field initialisers run in source order, so any family declared earlier, such as
     * family09 here or family12 below, is already set when read.
     */
    public final static f2.o_2 family13 = family09;
    public final static long measure37;
    public final static long measure38;
    public final static long measure39;
    public final static n_2 weight13;
    public final static f2.o_2 family14 = family12;
    public final static long measure40;
    public final static long measure41;
    public final static long measure42;
    public final static n_2 weight14;
    public final static f2.o_2 family15 = family14;
    public final static long measure43;
    public final static long measure44;
    public final static long measure45;
    public final static n_2 weight15;

    static {

        // Group 1: measure01 from i(24.0), measure02 from j(16), measure03 from i(0.5);
        // ButtonStyles passes them as the fifth, second and fourth arguments of style01.
        measure01 = k00.c_2.i(24.0);
        measure02 = k00.c_2.j(16);
        measure03 = k00.c_2.i(0.5);
        // Groups 1 to 9 chain each weight from the previous one, so all nine resolve to
        // ButtonColorTokens.secondaryWeight.
        weight01 = ButtonColorTokens.secondaryWeight;
        measure04 = k00.c_2.i(20.0);
        measure05 = k00.c_2.j(14);
        measure06 = k00.c_2.i(0.2);
        weight02 = weight01;
        measure07 = k00.c_2.i(16.0);
        measure08 = k00.c_2.j(12);
        measure09 = k00.c_2.i(0.4);
        weight03 = weight02;
        // Group 4 has the largest inputs, i(64.0) and j(57), and its third measure comes from the
        // negated computation below.
        measure10 = k00.c_2.i(64.0);
        measure11 = k00.c_2.j(57);
        // Kept in a local because it is checked and then negated rather than stored directly.
        long baseSpacing = k00.c_2.i(0.2);
        // Throws IllegalArgumentException inside class initialisation when k reports true for
        // baseSpacing, which surfaces as an ExceptionInInitializerError the first time
        // ButtonTokens or ButtonStyles is touched.
        if (k00.c_2.k(baseSpacing)) throw new IllegalArgumentException("Cannot perform operation for Unspecified type.".toString());
        // Negate the value while keeping its unit bits.
        measure12 = k00.c_2.m(baseSpacing & 0xFF00000000L, -o_2.c(baseSpacing));
        weight04 = weight03;
        measure13 = k00.c_2.i(52.0);
        measure14 = k00.c_2.j(45);
        measure15 = k00.c_2.i(0.0);
        weight05 = weight04;
        measure16 = k00.c_2.i(44.0);
        measure17 = k00.c_2.j(36);
        measure18 = k00.c_2.i(0.0);
        weight06 = weight05;
        measure19 = k00.c_2.i(40.0);
        measure20 = k00.c_2.j(32);
        measure21 = k00.c_2.i(0.0);
        weight07 = weight06;
        measure22 = k00.c_2.i(36.0);
        measure23 = k00.c_2.j(28);
        measure24 = k00.c_2.i(0.0);
        weight08 = weight07;
        measure25 = k00.c_2.i(32.0);
        measure26 = k00.c_2.j(24);
        measure27 = k00.c_2.i(0.0);
        weight09 = weight08;
        measure28 = k00.c_2.i(20.0);
        measure29 = k00.c_2.j(14);
        measure30 = k00.c_2.i(0.1);
        // The weight chain restarts here: weights 10 to 12 come from primaryWeight instead of
        // secondaryWeight.
        weight10 = ButtonColorTokens.primaryWeight;
        measure31 = k00.c_2.i(16.0);
        measure32 = k00.c_2.j(12);
        measure33 = k00.c_2.i(0.5);
        weight11 = weight10;
        measure34 = k00.c_2.i(16.0);
        measure35 = k00.c_2.j(11);
        measure36 = k00.c_2.i(0.5);
        weight12 = weight11;
        measure37 = k00.c_2.i(28.0);
        measure38 = k00.c_2.j(22);
        measure39 = k00.c_2.i(0.0);
        // Reaching back to weight09 returns group 13 to secondaryWeight; this compiles only
        // because weight09 is assigned earlier in this block, and the compiler rejects reading a
        // blank final before it is definitely assigned.
        weight13 = weight09;
        measure40 = k00.c_2.i(24.0);
        measure41 = k00.c_2.j(16);
        measure42 = k00.c_2.i(0.2);
        // weight14 follows weight12, so it is primaryWeight.
        weight14 = weight12;
        measure43 = k00.c_2.i(20.0);
        measure44 = k00.c_2.j(14);
        measure45 = k00.c_2.i(0.1);
        // weight15 is also primaryWeight, which makes group 15 match group 10 in every input:
        // i(20.0), j(14), i(0.1), the same family and the same weight.
        weight15 = weight14;
    }
}
