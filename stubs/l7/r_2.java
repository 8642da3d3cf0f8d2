// Stand-in for androidx.privacysandbox.ads' topics manager wrapper (not served) under its shrunk name: holds the platform TopicsManager.
package l7;

public class r_2 {
    public final Object manager;

    public r_2(Object manager) {
        this.manager = manager;
    }
}
