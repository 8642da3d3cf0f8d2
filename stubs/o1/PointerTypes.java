// Stand-in for the comparison of androidx.compose.ui.input.pointer.PointerType values (compose ui 1.7.6), which Java
// and Kotlin sources can't call by its JVM name: a pointer type is an int (1 = touch), equal when the ints are.
package o1;

public final class PointerTypes {
    private PointerTypes() {
    }

    public static boolean sameType(int type, int other) {
        return type == other;
    }
}
