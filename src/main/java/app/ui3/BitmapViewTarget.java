/*
 * Callback type through which a Bitmap is handed to an implementer.
 */
package app.ui3;

import android.graphics.Bitmap;

public interface BitmapViewTarget {
    void setViewImageBitmap(Bitmap bitmap);
}
