/*
 * Writes a run of input bytes taken from data starting at start, 8 bits each, after length headers
 * made of a 5-bit 31 marker and a count.
 */
package app.encoding;

import bitio.BitStream;

/** A run of raw bytes from the input, written together with its length header. */
public final class LiteralSegment extends Segment {
  public final short start;
  public final short length;

  public LiteralSegment(Segment prev, int start, int length) {
    super(prev);
    this.start = (short) start;
    this.length = (short) length;
  }

  @Override
  public final void write(BitStream out, byte[] data) {
    for (int i = 0; i < length; ++i) {
      // A run of 40 gets headers 31,31 before byte 0 and 31,9 before byte 31; a run of 100 gets 31
      // and a 16-bit 69 once.
      if (i == 0 || (i == 31 && length <= 31 + 31)) {
        out.appendBits(31, 5);
        if (length > 31 + 31) {
          out.appendBits(length - 31, 16);
        } else if (i == 0) {
          out.appendBits(Math.min(length, 31), 5);
        } else {
          out.appendBits(length - 31, 5);
        }
      }
      out.appendBits(data[start + i], 8);
    }
  }

  @Override
  public final String toString() {
    return "<" + start + "::" + (start + length - 1) + ">";
  }
}
