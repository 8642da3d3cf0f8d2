// Stand-in for the Android transport runtime's event Priority (com.google.android.datatransport, not served by the registry): the delivery classes stored events are sent in, in order.
package eventtypes;

public enum ProfileType {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
