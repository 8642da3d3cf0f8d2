package app.encoding;

import bitio.BitStream;

/**
 * An encoded message is represented as a linked list of segments, each pointing to the segment
 * written before it.
 *
 * <p>This class is never instantiated directly. Instead use {@link FixedBitsSegment} or {@link
 * LiteralSegment}.
 */
public abstract class Segment {
  public static final FixedBitsSegment EMPTY_SEGMENT = new FixedBitsSegment(null, 0, 0);

  public final Segment prev;

  public Segment(Segment prev) {
    this.prev = prev;
  }

  public abstract void write(BitStream out, byte[] data);
}
