// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.sdk.ad.b_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.y4_2;

public abstract class b_2 {
    public static Object A(b_2 target, org.json.JSONArray value) {
        return null;
    }

    public static Object C(b_2 target, y4_2 value) {
        return null;
    }

    public static Object E(b_2 target, y4_2 value) {
        return null;
    }

    public static Object F(b_2 target, y4_2 value) {
        return null;
    }

    public static Object G(b_2 target, y4_2 value) {
        return null;
    }

    public static Object H(b_2 target, y4_2 value) {
        return null;
    }

    public static Object L(b_2 target, y4_2 value) {
        return null;
    }

    public static Object M(b_2 target, y4_2 value) {
        return null;
    }

    public static Object N(b_2 target, y4_2 value) {
        return null;
    }

    public static Object c(Object transform, y4_2 value) {
        return null;
    }

    public static Object u(y4_2 value) {
        return null;
    }

    public static Object v(b_2 target, y4_2 value) {
        return null;
    }

    public static Object y(b_2 target, y4_2 value) {
        return null;
    }
}
