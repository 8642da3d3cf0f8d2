package com.evsanor.dravino.android.core.mylibrary;

/**
 * Opening keys of encrypted issue PDFs. The keys belong to the issue's licence (the certificate the
 * licence service sends with the activation, the device download key and the download URL); this
 * build has no access to that licence service, so no key is derived and encrypted documents stay
 * closed. Unencrypted documents (encryption type 0) need none.
 */
public final class Encryption {

    private Encryption() {
    }

    /**
     * @return the user/owner password of a type 1 document, or null when none is available.
     */
    public static byte[] password(String certificate, int orientation, String downloadKey, String downloadUrl, String issueId) {
        return null;
    }

    /**
     * @return the file key of a document of another encryption type, or null when none is available.
     */
    public static byte[] decrypt(String certificate, int orientation, String downloadKey, String downloadUrl) {
        return null;
    }
}
