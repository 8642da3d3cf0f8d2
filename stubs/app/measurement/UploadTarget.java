// Stand-in for the measurement SDK's upload destinations (play-services-measurement internal, merged in the vendored app/measurement code): each with the code the service is told.
package app.measurement;

public enum UploadTarget {
    SGTM_CLIENT(1);

    private final int value;

    UploadTarget(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
