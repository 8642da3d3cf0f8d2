// Stand-in for com.google.zxing.datamatrix.encoder.Encoder (ZXing, not served) under its shrunk name: an encodation of the Data Matrix high-level encoder.
package barcode;

public interface TextEncoder {
    /** Encodes characters of the context's message from its position on, writing codewords. */
    void encode(EncoderState context);
}
