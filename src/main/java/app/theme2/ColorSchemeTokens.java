/*
 * Re-exports thirty-five long values as numbered tokens, each read from a static field of c_2 or
 * from an earlier token. Two tokens are aliases rather than separate reads, so they always match
 * their source; every other token reads its own c_2 field.
 */
package app.theme2;

import app.theme2.c_2;

public final class ColorSchemeTokens {
    public final static long token01 = c_2.y;
    public final static long token02 = c_2.e;
    public final static long token03 = c_2.g;
    public final static long token04 = c_2.v;
    public final static long token05 = c_2.J;
    public final static long token06 = c_2.m;
    public final static long token07 = c_2.i;
    public final static long token08 = c_2.b;
    public final static long token09 = c_2.a;
    public final static long token10 = c_2.F;
    public final static long token11 = c_2.E;
    public final static long token12 = c_2.M;
    public final static long token13 = c_2.L;
    /**
     * Same value as token07, read from c_2.i; token07 is initialised earlier in source order, so
     * this reads the already-set value.
     */
    public final static long token14 = token07;
    public final static long token15 = c_2.z;
    public final static long token16 = c_2.T;
    public final static long token17 = c_2.S;
    public final static long token18 = c_2.A;
    public final static long token19 = c_2.C;
    public final static long token20 = c_2.I;
    public final static long token21 = c_2.K;
    public final static long token22 = c_2.h;
    public final static long token23 = c_2.P;
    public final static long token24 = c_2.R;
    /**
     * Alias of token01, so changing the c_2 field token01 reads also changes this token.
     */
    public final static long token25 = token01;
    public final static long token26 = c_2.x;
    public final static long token27 = c_2.u;
    public final static long token28 = c_2.t;
    public final static long token29 = c_2.s;
    public final static long token30 = c_2.w;
    public final static long token31 = c_2.j;
    public final static long token32 = c_2.r;
    public final static long token33 = c_2.D;
    public final static long token34 = c_2.W;
    public final static long token35 = c_2.Y;
}
