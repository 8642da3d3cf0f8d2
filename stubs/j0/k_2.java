// Stand-in for androidx.compose.foundation.text.selection.SelectionRegistrar (compose foundation 1.7.6) under its shrunk name, as the vendored
// selection handlers call it: b = the selection was touched, g = a selection update (answers whether it was taken), h = the update ended;
// it keeps the selected selectable (by id).
package j0;

import java.util.HashSet;
import java.util.Set;

public class k_2 {
    /** The ids of the selectables that hold a selection. */
    public final Set<Long> selected = new HashSet<>();
    public boolean active;
    public int updates;

    public void b() {
        active = true;
    }

    public boolean g() {
        if (!active) {
            return false;
        }
        updates++;
        return true;
    }

    public void h() {
        active = false;
    }
}
