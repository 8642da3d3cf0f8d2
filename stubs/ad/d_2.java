// Stands in for the shrunk build's string-joining helper filed under ad.d (no served version has it).
package ad;

public final class d_2 {
    private d_2() {
    }

    /** The prefix followed by the collected text, e.g. "Missing required properties:" + " size name". */
    public static String d(Object collected, String prefix) {
        return prefix + collected;
    }
}
