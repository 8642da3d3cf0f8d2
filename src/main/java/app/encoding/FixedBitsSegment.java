/*
 * Stores a value and a bit width, and appends that many bits of the value to the stream when the
 * message is written.
 */
package app.encoding;

import bitio.BitStream;

/** Represents a number as encoded using a fixed number of bits. */
public final class FixedBitsSegment extends Segment {
  public final short value;
  public final short length;

  public FixedBitsSegment(Segment prev, int value, int length) {
    super(prev);
    this.value = (short) value;
    this.length = (short) length;
  }

  @Override
  public final void write(BitStream out, byte[] data) {
    out.appendBits(value, length);
  }

  @Override
  public final String toString() {
    int val = value | (length >= 32 ? 1 << 31 : 1 << length);
    // Value 5 with length 4 gives 10101; dropping the leading marker bit yields <0101>,
    // zero-padded to the width.
    val = (val & ((1 << length) - 1)) | (1 << length);
    return "<" + Integer.toBinaryString(val).substring(1) + ">";
  }
}
