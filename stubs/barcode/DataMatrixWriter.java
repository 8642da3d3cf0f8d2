// Stand-in for the Open Measurement SDK's device-volume calculator (com.iab.omid.library, not served) under the shrunk build's name; the volume observer only holds it.
package barcode;

public final class DataMatrixWriter {
}
