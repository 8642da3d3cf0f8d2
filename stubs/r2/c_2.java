// Stand-in for androidx.compose.ui.unit.Density (compose ui-unit 1.7.6) under its shrunk name: getDensity() and C0() (fontScale).
package r2;

public interface c_2 {
    float getDensity();

    /** fontScale */
    float C0();
}
