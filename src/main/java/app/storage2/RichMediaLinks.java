/*
 * Declares one operation that takes a link, a URL and an expiration time and returns a link
 * string. Its throws clause lists key, padding, block-size and algorithm exceptions that callers
 * must handle.
 */
package app.storage2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract interface RichMediaLinks {
    public abstract String extendRichMediaLink(final String link, final String url, final Date expirationTime) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
