/*
 * A ConstraintLayout that shows a configurable banner. The first applyConfiguration call creates a
 * holder that inflates the banner layout into this view. Each call then paints the background from
 * the configured colors, as a gradient when an angle is given and a solid color otherwise. It also
 * loads an SVG logo asynchronously with Coil and sets the banner text and its color.
 */
package com.evsanor.dravino.android.core.dalravan.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import app.branding.DalraVanConfigurationItem
import util.UiHelper

class DalraVanBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class BannerStyle {
        DEFAULT,
        TABLET_CATALOG
    }

    private var bannerHolder: DalraVanBannerHolder? = null

    fun applyConfiguration(
        dalraVanConfigurationItem: DalraVanConfigurationItem,
        bannerStyle: BannerStyle
    ) {
        // The holder is created only once, so a later call with a different bannerStyle keeps the
        // layout from the first call.
        if (bannerHolder == null) {
            bannerHolder = DalraVanBannerHolder(context, this, bannerStyle)
        }

        // Apply background
        val angle = dalraVanConfigurationItem.colorAngle
        val colors = dalraVanConfigurationItem.colors
        if (angle != null && colors.isNotEmpty()) {
            // Angles run counterclockwise from left-to-right: 90 gives BOTTOM_TOP and 225 gives
            // TL_BR, while any unlisted value such as 0 or 60 falls back to LEFT_RIGHT.
            val orientation = when (angle) {
                // convert angle to Drawable Orientation
                45 -> GradientDrawable.Orientation.BL_TR
                90 -> GradientDrawable.Orientation.BOTTOM_TOP
                135 -> GradientDrawable.Orientation.BR_TL
                180 -> GradientDrawable.Orientation.RIGHT_LEFT
                225 -> GradientDrawable.Orientation.TL_BR
                270 -> GradientDrawable.Orientation.TOP_BOTTOM
                315 -> GradientDrawable.Orientation.TR_BL
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            val drawable =
                GradientDrawable(orientation, colors.map { Color.parseColor(it) }.toIntArray())
            drawable.cornerRadius = UiHelper.dpToPx(context, 4)
            background = drawable
        } else if (colors.isNotEmpty()) {
            setBackgroundColor(Color.parseColor(colors.first()))
        }

        val logoSvg = dalraVanConfigurationItem.logoSvg
        if (logoSvg.isNotEmpty()) {
            bannerHolder?.apply {
                val imageView = logoImageView
                // The logo is loaded with an image loader that can decode SVG
                val imageLoader = ImageLoader.Builder(imageView.context)
                    .components {
                        add(SvgDecoder.Factory(false))
                    }
                    .build()
                // Using the current drawable as the placeholder keeps the previous logo visible
                // until the new one is loaded.
                val request = ImageRequest.Builder(imageView.context)
                    .placeholder(imageView.drawable)
                    .data(logoSvg)
                    .target(imageView)
                    .build()
                // The request is asynchronous, so the logo can appear after this method has
                // returned.
                imageLoader.enqueue(request)
            }
        }
        // Text and text color are set on every call, and an unparseable text color throws.
        bannerHolder?.mainText?.text = dalraVanConfigurationItem.bannerText
        bannerHolder?.mainText?.setTextColor(Color.parseColor(dalraVanConfigurationItem.textColor))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
