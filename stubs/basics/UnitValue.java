// Stands in for kotlin.Unit under the name the tree's compiled coroutine code gives it: INSTANCE is the served Unit.
package basics;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
