/*
 * On each animation frame, reads the animator's current value, which must be a Float or the cast
 * throws, and the video view's current layout params. The end margins and screen size are kept in
 * fields.
 */
package app.ui3

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.dravino.android.view.VideoView

internal class VideoAnimatorUpdateListener(
    val animator: ValueAnimator,
    val endViewParams: ViewGroup.MarginLayoutParams,
    val videoView: VideoView,
    val screenSize: Point
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animator.animatedValue as Float
        val viewParams = videoView.mViewParams
    }
}
