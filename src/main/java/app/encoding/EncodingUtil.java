package app.encoding;

import bitio.BitMatrix;
import bitio.BitStream;
import ecc.ReedSolomonEncoder;
import galois.GaloisField;

/** Helpers for building the encoded symbol. */
public final class EncodingUtil {
  public static final int[] EMPTY_INTS = {};

  /**
   * Draws square borders around the given center, every second ring up to {@code size}, followed by
   * corner marks.
   *
   * @param bitMatrix The bitMatrix to add the borders to.
   * @param center The center position, used for both coordinates.
   * @param size The distance of the corner marks from the center.
   */
  public static void fillSquareBorders(BitMatrix bitMatrix, int center, int size) {
    for (int offset = 0; offset < size; offset += 2) {
      int low = center - offset;
      int high = center + offset;
      for (int k = low; k <= high; ++k) {
        bitMatrix.set(k, low);
        bitMatrix.set(k, high);
        bitMatrix.set(low, k);
        bitMatrix.set(high, k);
      }
    }

    // Add the corner marks.
    int low = center - size;
    bitMatrix.set(low, low);
    bitMatrix.set(low + 1, low);
    bitMatrix.set(low, low + 1);

    int high = center + size;
    bitMatrix.set(high, low);
    bitMatrix.set(high, low + 1);
    bitMatrix.set(high, high - 1);
  }

  /**
   * Converts the given sequence of bits to a sequence of codewords using Reed-Solomon error
   * correction. Error correction will be added for the remaining number of bits. {@code wordSize}
   * must be one of 4, 6, 8, 10 or 12, corresponding to the number of bits in a GaloisField.
   *
   * @param bitStream The bitStream to encode.
   * @param numBits The number of bits in the output; the remainder after whole words is written as
   *     leading zero bits.
   * @param wordSize The number of bits per encoded data word.
   * @return The output BitStream containing the encoded data.
   */
  public static BitStream toWords(BitStream bitStream, int numBits, int wordSize) {
    int srcWordLength = bitStream.size / wordSize;

    GaloisField field;
    switch (wordSize) {
      case 4:
        field = GaloisField.FIELD_4;
        break;
      case 6:
        field = GaloisField.FIELD_6;
        break;
      case 8:
        field = GaloisField.FIELD_8;
        break;
      case 10:
        field = GaloisField.FIELD_10;
        break;
      case 12:
        field = GaloisField.FIELD_12;
        break;
      default:
        throw new IllegalArgumentException("Unsupported word size " + wordSize);
    }
    ReedSolomonEncoder encoder = new ReedSolomonEncoder(field);

    int wordLength = numBits / wordSize;

    int[] ys = new int[wordLength];
    for (int i = 0; i < srcWordLength; ++i) {
      int y = 0;
      for (int j = 0; j < wordSize; ++j) {
        y |= bitStream.get(i * wordSize + j) ? 1 << (wordSize - j - 1) : 0;
      }
      ys[i] = y;
    }

    // Compute Reed-Solomon error correction.
    encoder.encode(wordLength - srcWordLength, ys);

    BitStream outBitStream = new BitStream();
    int remainder = numBits % wordSize;
    outBitStream.appendBits(0, remainder);
    for (int y : ys) {
      outBitStream.appendBits(y, wordSize);
    }
    return outBitStream;
  }

  /**
   * Stuffs the bits in {@code bitStream} so that an all 0 or all 1 word never occurs. If it does,
   * it is replaced by len - 1 0s or 1s respectively followed by a different value at the opposite
   * end.
   *
   * @param bitStream The bitStream to encode.
   * @param len The length of words to encode.
   * @return The output BitStream containing the encoded words.
   */
  public static BitStream stuffBits(BitStream bitStream, int len) {
    BitStream outBitStream = new BitStream();
    int size = bitStream.size;
    int max = (1 << len) - 2;
    for (int i = 0; i < size; i += len) {
      int sum = 0;
      for (int j = 0; j < len; ++j) {
        sum |= i + j >= size || bitStream.get(i + j) ? 1 << (len - 1 - j) : 0;
      }
      int masked = sum & max;
      if (masked == max) {
        outBitStream.appendBits(masked, len);
        --i;
      } else if (masked == 0) {
        outBitStream.appendBits(sum | 1, len);
        --i;
      } else {
        outBitStream.appendBits(sum, len);
      }
    }
    return outBitStream;
  }
}
