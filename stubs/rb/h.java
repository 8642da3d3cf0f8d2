// Stand-in for com.bumptech.glide.request.RequestOptions (glide 4.16.0) under its shrunk name: request options (the shrunk calls come from rb.a_2); G(transformation) is bitmapTransform.
package rb;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class h extends a_2<h> {
    /** RequestOptions.bitmapTransform(transformation) */
    public static h G(Transformation<Bitmap> transformation) {
        return new h().transform(transformation);
    }
}
