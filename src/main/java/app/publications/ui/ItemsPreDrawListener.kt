/*
 * Animates newly inserted RecyclerView rows just before they are first drawn. It maps the inserted
 * adapter range onto the currently attached children and groups those children into lines by their
 * top edge. Each child gets a start delay based on its line index and its index within the line,
 * and each one fades in and grows from 60% to full size. Views that implement AnimatorSetCallback
 * receive their animator set before it is played. Returning false cancels the current draw pass,
 * so the first frame that is drawn already shows the start state.
 */
package app.publications.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimatorSetCallback
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import kotlin.math.max

class ItemsPreDrawListener(
    val recyclerView: RecyclerView,
    val resultsView: SearchResultsArticlesView,
    val startPosition: Int,
    val itemCount: Int
) : ViewTreeObserver.OnPreDrawListener {

    // Runs once: the listener removes itself and animates the inserted rows in
    override fun onPreDraw(): Boolean {
        recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
        // A list that is not visible gets no animation, but the listener has already been removed.
        if (recyclerView.visibility == View.VISIBLE) {
            val position = SearchResultsArticlesView.defaultPosition

            if (recyclerView.childCount != 0) {
                val animatorSet = AnimatorSet()
                // Offsets are measured from the adapter position of the first attached child, not
                // from adapter position 0.
                val firstAdapterPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))

                // For example, with startPosition 10, first attached position 8, itemCount 5 and 6
                // children: startOffset is 2, min(6, 7) - 2 gives 4, so only the 4 attached
                // inserted rows animate.
                val startOffset = (startPosition - firstAdapterPosition)
                val count = Math.max(Math.min(recyclerView.childCount, itemCount + startOffset) - startOffset, 0)

                val children = ArrayList<View?>(count)
                for (j in 0 until count) {
                    // Child indexes outside the attached range return null from getChildAt, and
                    // filterNotNull drops them below.
                    children.add(recyclerView.getChildAt(startOffset + j))
                }

                // Group the inserted children into lines by their top edge
                val linesMap = mutableMapOf<Int, MutableList<View>>()
                for (view in children.asSequence().filterNotNull()) {
                    val key = view.top
                    val group = linesMap.getOrPut(key) { mutableListOf() }
                    group.add(view)
                }

                val lines = linesMap.values.map { it.toTypedArray() }.toTypedArray()

                val lineSpeed = 0.6f
                val lineOffset = 0.0f
                val itemSpeed = 0.6f
                val itemOffset = 0.0f
                val animDuration = 150L

                val linesDelays = Array(lines.size) { FloatArray(lines[it].size) }
                var maxDelay = 0f
                for (index in lines.indices) {
                    val currentDelays = linesDelays[index]
                    for (index2 in currentDelays.indices) {
                        val lineDelay = max(0, index - 1) * lineOffset + index * lineSpeed
                        val currentDelay = max(0, index2 - 1) * itemOffset + index2 * itemSpeed + lineDelay
                        maxDelay = max(maxDelay, currentDelay)
                        currentDelays[index2] = currentDelay
                    }
                }

                val animation = AnimatorSet()
                for (index in lines.indices) {
                    val line = lines[index]
                    val delays = linesDelays[index]
                    for (index2 in line.indices) {
                        val view = line[index2]
                        val delay = delays[index2] * animDuration
                        // The start state is applied now so the first drawn frame already shows
                        // small, transparent views. With the pivot at 0,0, each view grows from
                        // its top-left corner.
                        view.scaleX = 0.6f
                        view.scaleY = 0.6f
                        view.alpha = 0f
                        view.pivotX = 0f
                        view.pivotY = 0f
                        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1f)
                        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1f)
                        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                        val animSet = AnimatorSet()
                        // Calling play without before or after makes scale and alpha run together.
                        animSet.play(scaleX)
                        animSet.play(scaleY)
                        animSet.play(alpha)
                        animSet.startDelay = delay.toLong()
                        animSet.duration = animDuration

                        if (view is AnimatorSetCallback) {
                            val callback = view as AnimatorSetCallback
                            callback.onAnimatorSetReady(animSet)
                        }
                        animation.play(animSet)
                    }
                }
                animatorSet.play(animation)
                animatorSet.start()
            }
        }
        return false
    }
}
