package imagetransitions

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The transitions feed images are shown with.
 */
object ImageTransitions {
    /** A cross-fade from the placeholder to the loaded image. */
    @JvmStatic
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
