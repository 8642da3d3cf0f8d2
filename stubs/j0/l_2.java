// Stand-in for androidx.compose.foundation.text.selection.SelectionRegistrarKt (compose foundation 1.7.6) under its shrunk name:
// a(registrar, id) = hasSelection.
package j0;

public final class l_2 {
    private l_2() {
    }

    public static boolean a(k_2 registrar, long selectableId) {
        return registrar != null && registrar.selected.contains(selectableId);
    }
}
