package app.encoding;

/**
 * Immutable state of the encoder: the current mode, the length of the current byte run, the number
 * of bits in the encoded form and the segment last written.
 */
public final class EncodingState {
  public static final EncodingState INITIAL = new EncodingState(Segment.EMPTY_SEGMENT, 0, 0, 0);

  public final Segment segment;
  public final int mode;
  public final int byteCount, bitCount;

  public EncodingState(Segment segment, int mode, int byteCount, int bitCount) {
    this.segment = segment;
    this.mode = mode;
    this.byteCount = byteCount;
    this.bitCount = bitCount;
  }

  /**
   * Adds one byte to the current byte run. A run that reaches 2078 bytes is closed at once.
   *
   * @param i The index of the byte being added.
   */
  public EncodingState advance(int i) {
    Segment curSegment = segment;
    int curMode = mode;
    int curBitCount = bitCount;

    // Update the mode segment.
    if (curMode == 4 || curMode == 2) {
      int modeSegment = EncodingTables.MODE_SWITCH_COSTS[curMode][0];
      curSegment = new FixedBitsSegment(curSegment, modeSegment & 0xffff, modeSegment >> 16);
      curBitCount += modeSegment >> 16;
      curMode = 0;
    }

    int numBits;
    if (byteCount == 0 || byteCount == 31) {
      numBits = 18;
    } else if (byteCount == 62) {
      numBits = 9;
    } else {
      numBits = 8;
    }

    EncodingState next =
        new EncodingState(curSegment, curMode, byteCount + 1, curBitCount + numBits);
    return next.byteCount == 2078 ? next.closeRun(i + 1) : next;
  }

  /**
   * Closes the current run of bytes, if there is one, into a {@link LiteralSegment} that ends
   * before index {@code i}.
   */
  public EncodingState closeRun(int i) {
    if (byteCount == 0) {
      return this;
    }
    return new EncodingState(
        new LiteralSegment(segment, i - byteCount, byteCount), mode, 0, bitCount);
  }

  /**
   * Determines whether this state, after switching to the mode of {@code o}, costs no more bits
   * than {@code o}.
   *
   * @param o The state to compare against.
   * @return {@code true} iff this state is the better choice for the encoding.
   */
  public boolean isBetterThan(EncodingState o) {
    int cost = bitCount + (EncodingTables.MODE_SWITCH_COSTS[mode][o.mode] >> 16);
    if (o.byteCount > 0 && (byteCount == 0 || byteCount > o.byteCount)) {
      // Penalty when this state has no byte run or a longer one than {@code o}.
      cost += 10;
    }
    return cost <= o.bitCount;
  }

  /** Transitions to the given mode and writes the value. */
  public EncodingState switchTo(int newMode, int value) {
    Segment curSegment = segment;
    int curMode = mode;
    int curBitCount = bitCount;

    if (newMode != mode) {
      // Change the mode segment for the specific mode.
      int modeSegment = EncodingTables.MODE_SWITCH_COSTS[curMode][newMode];
      curSegment = new FixedBitsSegment(curSegment, modeSegment & 0xffff, modeSegment >> 16);
      curBitCount += modeSegment >> 16;
    }

    // Write the value.
    int numBits = newMode == 2 ? 4 : 5;
    curSegment = new FixedBitsSegment(curSegment, value, numBits);
    return new EncodingState(curSegment, newMode, 0, curBitCount + numBits);
  }

  /** Writes the indicator for {@code targetMode} and a 5-bit value, staying in the current mode. */
  public EncodingState encodeRunValue(int targetMode, int runValue) {
    int curMode = mode;

    // Add the indicator.
    int indicatorBitCount = curMode == 2 ? 4 : 5;
    int indicator = EncodingTables.MODE_INDICATORS[curMode][targetMode];

    Segment curSegment = new FixedBitsSegment(segment, indicator, indicatorBitCount);
    curSegment = new FixedBitsSegment(curSegment, runValue, 5);

    int bitCount = this.bitCount + indicatorBitCount + 5;
    return new EncodingState(curSegment, curMode, 0, bitCount);
  }

  @Override
  public String toString() {
    return String.format(
        "%s bits=%d bytes=%d", EncodingTables.MODE_NAMES[mode], bitCount, byteCount);
  }
}
