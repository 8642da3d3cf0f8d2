/*
 * Implements the ArcFour stream cipher. The constructor runs the key schedule over a 256-byte
 * state, and transform XORs each input byte with the next keystream byte. counter and sum persist
 * between calls, so successive calls continue one stream. The same operation both encrypts and
 * decrypts.
 */
package app.stream;

public final class ArcFourCipher {

    public final byte[] sBox;
    public int counter;
    public int sum;

    /**
     * The key must have at least one byte, or key[0] throws. The key's bytes repeat cyclically
     * across the 256 steps.
     */
    public ArcFourCipher(byte[] key) {
        sBox = new byte[256];

        // init content of the state block
        for (int i = 0; i < 256; ++i) {
            sBox[i] = (byte) i;
        }

        // init the key
        for (int i = 0, keyOffset = 0, j = 0; i < 256; ++i) {

            int sValue = sBox[i];
            j = (j + key[keyOffset] + sValue) & 0xFF;

            byte sJ = sBox[j];
            // swap values in sbox
            sBox[j]  = (byte) (sValue & 0xFF);
            sBox[i]  = (byte) (sJ & 0xFF);

            if (++keyOffset >= key.length) {
                keyOffset = 0;
            }
        }
    }

    public void transform(byte[] src, int srcOffset, byte[] dest, int length) {
        synchronized (this) {
            // Reads from src starting at srcOffset but writes dest from index 0. The lock keeps
            // concurrent calls from interleaving the shared state.
            for (int i = srcOffset, j = 0, e = length + srcOffset; i < e; ++i, ++j) {
                byte sInput = src[i];

                // continue key mixing
                counter = (counter + 1) & 0xFF;

                byte sCounter = sBox[counter];
                int tmp = (sum + sCounter) & 0xFF;
                sum = tmp;

                byte sSum = sBox[sum];

                // swap values in sbox
                sBox[sum]  = (byte) (sCounter & 0xFF);
                sBox[counter]  = (byte) (sSum & 0xFF);

                // next step of key mixing
                int k = (sCounter + sSum) & 0xff;
                int m = sBox[k];
                dest[j] = (byte) ((sInput ^ m) & 0xff);
            }
        }
    }
}
