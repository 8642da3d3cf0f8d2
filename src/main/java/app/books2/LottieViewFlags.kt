package app.books2

import com.airbnb.lottie.LottieAnimationView

/**
 * Whether the view caches the compositions it loads (set through setCacheComposition; Lottie keeps
 * the flag private and has no getter, so it is read from the view's field). BackgroundTask kind 2
 * picks the cached or uncached asset load by it.
 */
val LottieAnimationView.cacheComposition: Boolean
    get() = LottieAnimationView::class.java.getDeclaredField("cacheComposition")
        .apply { isAccessible = true }
        .getBoolean(this)
