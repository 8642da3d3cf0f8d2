package imaging

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Glide request options of the app's image loads, built step by step: a transformation (required
 * or optional) and the defaults of page images.
 */
class RequestOptionsFactory : BaseRequestOptions<RequestOptionsFactory>() {

    /** Adds [transformation]; a required one also applies to images of unknown size. */
    fun withTransformation(transformation: Transformation<Bitmap>, required: Boolean): RequestOptionsFactory =
        if (required) transform(transformation) else optionalTransform(transformation)

    /** Page images fit into their view, whole. */
    fun withDefaults(): RequestOptionsFactory = fitCenter()

    companion object {
        /** Options that apply just [transformation] to the loaded bitmap. */
        fun transform(transformation: Transformation<Bitmap>): RequestOptions =
            RequestOptions.bitmapTransform(transformation)
    }
}
