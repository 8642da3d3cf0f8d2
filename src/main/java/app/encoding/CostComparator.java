package app.encoding;

import java.util.Comparator;

/** Compares the bit cost between two encoding states. */
public final class CostComparator implements Comparator<EncodingState> {

  @Override
  public final int compare(EncodingState o1, EncodingState o2) {
    return o1.bitCount - o2.bitCount;
  }
}
