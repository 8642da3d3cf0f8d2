// Stand-in for the iubenda CMP GDPR flag (com.iubenda:iubenda-cmp, not served): the IAB "subject to GDPR" value, "1" or "0".
package gdpr;

public enum GdprFlag {
    GDPREnabled("1"),
    GDPRDisabled("0");

    private final String value;

    GdprFlag(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
