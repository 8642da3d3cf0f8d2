/*
 * Defers one of several unrelated actions to whatever runs this Runnable. The constructor stores
 * an object and a task number, and run casts the object to the type that number expects and calls
 * into it. A mismatched pair fails with a ClassCastException only when run executes.
 */
package app.media

import android.content.Context
import android.media.MediaCodec
import com.applovin.impl.b4_2
import com.applovin.impl.z3_2
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.pageslider.PageSliderView
import d00.a3_2
import overlay.OverlayView
import router.RouterFragments
import app.DraviNoApp

internal class TaskRunnable(
    private val target: Any,
    private val mTask: Int,
) : Runnable {
    // Runs the task selected by mTask on its target.
    override fun run() {
        // Task 0 is posted by ControllerCallback for its per-second position refresh. Unlisted
        // numbers fall to the last branch.
        when(mTask) {
            0 -> { (target as PlaybackViewModel.ControllerCallback).updatePosition() }
            1 -> { com.applovin.impl.adview.a_2.s(target as com.applovin.impl.adview.a_2) }
            2 -> { b4_2.s(target as b4_2) }
            3 -> { z3_2.b(target as z3_2) }
            4 -> {
                val outer = (target as a3_2.c_2).`this$0`
                (outer.b as d00.l_2).a(outer.a_2())
            }
            5 -> { (target as MediaCodec).start() }
            6 -> {
                androidx.profileinstaller.c_2.b(
                    target as Context, k7.l_2(), androidx.profileinstaller.c_2.a, false
                )
            }
            7 -> { (target as PageSliderView).applyPendingUpdate() }
            8 -> { (target as pj.o_2).c.start() }
            9 -> {
                // The overlay is closed first, then a fragment built from its context is opened
                // through the app router.
                val actionHandler = target as OverlayView.ActionHandler
                actionHandler.`this$0`.close()
                val fragment: RouterFragment = RouterFragments.Factory.create(actionHandler.`this$0`.context)
                DraviNoApp.getInstance().router.openFragment(fragment)
            }
            else -> { (target as zd.m_2).j(2) }
        }
    }
}
