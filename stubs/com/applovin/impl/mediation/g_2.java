// Stands in for an AppLovin SDK internal under its shrunk name (com.applovin.impl.mediation.g_2); the served AppLovin SDK has no such class. Ads load nothing here: no instance of it is ever made, so its members only let the tree compile.
package com.applovin.impl.mediation;

public abstract class g_2 {
    public static void r(g_2 target, android.app.Activity activity) {
    }

    /** A signal collected for [adapter]'s ad request: no mediation runs here, so it goes nowhere. */
    public static void e(MediationServiceImpl service, g_2 adapter, com.applovin.impl.j4_2 request, String signal) {
    }
}
