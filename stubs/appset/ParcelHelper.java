// Stand-in for the parcel helper of play-services internals (shrunk) under its shrunk name: the parcel format version written before a request.
package appset;

public final class ParcelHelper {
    public static final int version = 1;

    private ParcelHelper() {
    }
}
