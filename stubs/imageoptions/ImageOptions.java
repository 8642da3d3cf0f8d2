// Stands in for Glide's RequestOptions under the name the tree gives it; hands on to the served Glide.
package imageoptions;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions {

    private ImageOptions() {
    }

    /** Request options that apply the given bitmap transformation. */
    public static RequestOptions ofTransform(Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
