/*
 * Runs one of ten deferred UI and SDK actions, picked by kind, on a target object given at
 * construction, so one Runnable type can be posted for many callers. Most branches make a single
 * call on the cast target. Kind 6 reaches from a web view through its delegate to an HTML creative
 * and posts further work on the creative's web view. Kind 7 forces a redraw and relayout of a list
 * item and its child views.
 */
package app.tasks

import android.view.View

import com.applovin.impl.b4_2
import com.applovin.impl.t1_2
import com.applovin.impl.v3_2
import com.google.android.exoplayer2.ui.PlayerControlView
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.catalog.CatalogUpdater
import com.evsanor.dravino.android.radio.ui.widget.RadioPagePreview

import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.listeners.WebViewDelegate
import org.prebid.mobile.rendering.models.AbstractCreative
import org.prebid.mobile.rendering.models.HTMLCreative
import org.prebid.mobile.rendering.views.AdViewManager
import org.prebid.mobile.rendering.views.webview.PrebidWebViewBase
import org.prebid.mobile.rendering.views.webview.WebViewBase

import app.articles.preview.SimilarArticleViewHolder

class LayoutRefreshTask: Runnable {
    /**
     * Cast in run() to the type each branch expects; a mismatched kind throws ClassCastException
     * when the action executes.
     */
    val target: Any
    val kind: Int


    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind

    }

    /**
     * Always yields kind 6, the web view branch; s plays no part in the action.
     */
    constructor(s: String, target: WebViewBase) {
        this.target = target
        this.kind = 6
    }

    override fun run() {
        when(kind) {
            0 -> {
                (target as AdUnitConfiguration).C.a()
            }
            1 -> {
                val b4 = target as b4_2
                b4_2.n(b4)
            }
            2 -> {
                val t1 = target as t1_2
                t1_2.B(t1)
            }
            3 -> {
                val v3 = target as v3_2
                v3_2.d(v3)
            }
            4 -> {
                val updater = target as CatalogUpdater
                updater.startUpdate()
            }
            5 -> {
                val x = target as NewspaperView
                x.showActionDialog(null, true, true, true)

            }
            6 -> {
                val x = target as WebViewBase

                // Nothing happens when the PrebidWebViewBase has no delegate. Otherwise the
                // delegate must be an HTMLCreative, or the cast throws.
                val delegate: WebViewDelegate? = (x.g as PrebidWebViewBase).f
                if (delegate != null) {
                    val creative: AbstractCreative = delegate as HTMLCreative
                    (creative.d as AdViewManager).g.c()
                    (creative.h_3 as PrebidWebViewBase).post(androidx.core.app.a_2(creative, 1))
                }

            }
            7 -> {
                val x = target as SimilarArticleViewHolder

                // Invalidates and requests layout on the item view and on each optional child,
                // skipping children that are null.
                x.itemView.invalidate()
                x.itemView.requestLayout()
                x.image?.invalidate()
                x.image?.requestLayout()
                x.title?.invalidate()
                x.title?.requestLayout()
                x.description?.invalidate()
                x.description?.requestLayout()
            }
            8 -> {
                val c = target as PlayerControlView
                c.hide()
            }
            else -> {
                // Every kind above 8 lands here and needs a RadioPagePreview target.
                val radioPagePreview = (target as RadioPagePreview)
                radioPagePreview.updateFog()
            }
        }
    }
}
