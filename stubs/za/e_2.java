// Stand-in for com.bumptech.glide.load.Key (glide 4.16.0) under its shrunk name; a is Key.CHARSET. It is a real Key.
package za;

import java.nio.charset.Charset;

public interface e_2 extends com.bumptech.glide.load.Key {
    /** Key.CHARSET */
    Charset a = com.bumptech.glide.load.Key.CHARSET;
}
