// Stand-in for iubenda CMP's static entry point (com.iubenda:iubenda-cmp, not served): it keeps the configuration and the consent storage, but has no consent notice of its own to show.
package com.iubenda.iab;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

import consent3.ConsentStore;
import consent3.TcfConsentStore;

public final class a_2 {
    /** The configuration passed to {@link #c}, or null before initialisation. */
    public static IubendaCMPConfig b;

    private static ConsentStore storage;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private a_2() {
    }

    /** Initialises the CMP with its configuration; the library's context holder is set up with it. */
    public static void c(Context context, IubendaCMPConfig config) {
        sl.a_2.b = new sl.a_2(context);
        b = config;
        storage = new TcfConsentStore(context);
    }

    /** Records the activity the consent flow starts from. */
    public static void d(Activity current) {
        activity = new WeakReference<>(current);
    }

    /** Whether the CMP is initialised with GDPR enabled. */
    public static boolean e() {
        return b != null && b.isGdprEnabled();
    }

    /** The consent storage, or null before initialisation. */
    public static ConsentStore b() {
        return storage;
    }

    /** Whether stored consent must be asked again; the stand-in has no expiry rules, so never. */
    public static boolean g() {
        return false;
    }

    /** Opens the consent notice page; the library's consent activity is not available here. */
    public static void f(Activity from, String page, boolean forceConsent) {
        Log.w("IubendaIAB", "consent notice '" + page + "' not shown: iubenda CMP is not available");
    }
}
