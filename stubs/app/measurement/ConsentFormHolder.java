// Stand-in for a User Messaging Platform internal filed in the vendored app/measurement code (com.google.android.ump, not served): holds the consent form operation in progress until it ends.
package app.measurement;

public final class ConsentFormHolder {
    /** The operation in progress; null when none is. */
    public Object pending;
}
