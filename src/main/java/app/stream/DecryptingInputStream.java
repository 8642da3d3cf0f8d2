/*
 * Reads through a 64 KB buffer and decrypts each chunk that read(byte[], int, int) returns. The
 * cipher state carries on across calls, so the bytes must be read in stream order.
 */
package app.stream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class implements the InputStream that performs the most simple ArcFour decryption with blocking IO for reading
 */
public final class DecryptingInputStream extends BufferedInputStream
{
    public final ArcFourCipher cipher;

    public DecryptingInputStream(InputStream inputStream, byte[] key) {
        super(inputStream, 64 * 1024);
        
        cipher = new ArcFourCipher(key);
    }
    
    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int readLength = super.read(buffer, offset, length);

        if (readLength > 0) {
            // transform writes from index 0, so the result goes into a scratch array and is then
            // copied back at the caller's offset.
            byte[] toDecrypt = new byte[readLength];
            cipher.transform(buffer, offset, toDecrypt, readLength);
            System.arraycopy(toDecrypt, 0, buffer, offset, readLength);
        }

        return readLength;
    }
}
