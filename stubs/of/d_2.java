// Stand-in for a Play-services measurement flag value (com.google.android.gms.internal.measurement, shrunk name d_2) that one supplier kind hands out fresh each time; it carries no settings.
package of;

public final class d_2 {
}
