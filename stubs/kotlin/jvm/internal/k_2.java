// Stand-in for iubenda CMP's (com.iubenda:iubenda-cmp, not served) builder of the consent page URL that accepts or rejects all purposes; the page address is the library's and is not known here.
package kotlin.jvm.internal;

import com.iubenda.iab.IubendaCMPConfig;

public final class k_2 {
    private k_2() {
    }

    /** The URL of the consent page running the given action ("accept" or "reject"). */
    public static String c(IubendaCMPConfig config, Object settings, String action) {
        throw new UnsupportedOperationException("iubenda CMP consent page (" + action + ") is not available");
    }
}
