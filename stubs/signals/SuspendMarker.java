// Stands in for kotlin's COROUTINE_SUSPENDED marker under the name the tree's compiled coroutine code reads; it is the served marker.
package signals;

public final class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private SuspendMarker() {
    }
}
