package app.crypto;

import java.util.zip.ZipFile;

/**
 * Decryption keys of encrypted page and tile archives. A key belongs to the licence (the
 * licence service sends the certificate it is made from); this build has no access to that service,
 * so no key is held: archives are read as stored, and encrypted ones cannot be shown.
 */
public final class ByteCache {

    private ByteCache() {
    }

    /**
     * @return the key to decrypt the archive's entries with, or null when the entries are read as
     * stored.
     */
    public static byte[] getKey(ZipFile archive) {
        return null;
    }
}
