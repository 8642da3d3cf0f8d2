/*
 * Inflates the premium_confirmation layout and builds a PrileLorBinding from its child views. It
 * stops with an exception as soon as any required child is absent. The object implements the
 * three-argument function type, so it can be passed directly wherever an inflater lambda is
 * expected. Control runs in four steps: inflate without attaching, optionally attach, look up each
 * ID in turn, then hand the typed views to the binding constructor.
 */
package app.prilelor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.binding.PrileLorBinding
import k00.ViewBinderHelper
import ch.laregione.app.R
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.view.OrderImageView

object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> PrileLorBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, insertToParent: Boolean):
        PrileLorBinding {
        // The attachToRoot argument is false, so the return value is the layout's own root rather
        // than the parent, and attaching is done explicitly below.
        val view = inflater.inflate(R.layout.premium_confirmation, parent, false)
        if (insertToParent) {
            // When insertToParent is true, parent must be non-null, otherwise the !! throws a
            // NullPointerException.
            parent!!.addView(view)
        }
        // The `also` on each ID stores it here just before its lookup, so the exception message
        // names the resource that was missing.
        var id: Int
        // A null lookup result hits the elvis branch and throws. A view that exists but has
        // another type fails the cast with ClassCastException instead.
        val btnAction = ViewBinderHelper.findChildViewById(R.id.btn_action.also { id = it }, view) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val cvImageContainer = ViewBinderHelper.findChildViewById(R.id.cv_image_container.also { id = it }, view) as CardView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val flTopContainer = ViewBinderHelper.findChildViewById(R.id.fl_top_container.also { id = it }, view) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val ivOrder = ViewBinderHelper.findChildViewById(R.id.iv_order.also { id = it }, view) as OrderImageView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        // This lookup only checks that the view exists. Its result is discarded and is not part of
        // the binding.
        ViewBinderHelper.findChildViewById(R.id.rl_bottom_container.also { id = it }, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val tvNotNowButton = ViewBinderHelper.findChildViewById(R.id.tv_not_now_button.also { id = it }, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val tvSubtitle = ViewBinderHelper.findChildViewById(R.id.tv_subtitle.also { id = it }, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val tvSubtitleWarning = ViewBinderHelper.findChildViewById(R.id.tv_subtitle_warning.also { id = it }, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val tvTitle = ViewBinderHelper.findChildViewById(R.id.tv_title.also { id = it }, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        // The layout root must be a LinearLayout for this cast to succeed. The arguments are
        // positional, so their order must match the PrileLorBinding constructor.
        return PrileLorBinding(
            view as LinearLayout,
            btnAction,
            cvImageContainer,
            flTopContainer,
            ivOrder,
            tvNotNowButton,
            tvSubtitle,
            tvSubtitleWarning,
            tvTitle
        )
    }
}
