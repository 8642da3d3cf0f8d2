/*
 * Inflates one of two banner layouts straight into the given parent, picked by the banner style,
 * and exposes the logo image view and main text view from whichever binding was made. The binding
 * is built once at construction. Each getter checks the style again and casts the stored binding
 * to the matching binding type, so the style and the binding kind must stay paired.
 */
package com.evsanor.dravino.android.core.dalravan.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import ch.laregione.app.R
import com.evsanor.dravino.android.databinding.ViewDalraVanBannerBinding
import com.evsanor.dravino.android.databinding.ViewDalraVanBannerTabletBinding

class DalraVanBannerHolder(
    context: Context,
    parent: ViewGroup,
    val style: DalraVanBannerView.BannerStyle
) {
    private val binding: ViewBinding = when (style) {
        DalraVanBannerView.BannerStyle.DEFAULT -> {
            // Inflating with a non-null parent attaches the layout's views to that parent, which
            // is why the binding is then created from the parent rather than from a separate
            // inflated root.
            LayoutInflater.from(context).inflate(R.layout.view_co_branding_banner, parent)
            ViewDalraVanBannerBinding.bind(parent)
        }
        DalraVanBannerView.BannerStyle.TABLET_CATALOG -> {
            LayoutInflater.from(context).inflate(R.layout.view_co_branding_banner_tablet, parent)
            ViewDalraVanBannerTabletBinding.bind(parent)
        }
    }

    /**
     * The cast is safe only because style is immutable and chose the binding type in the
     * initializer above.
     */
    val logoImageView: AppCompatImageView
        get() = when (style) {
            DalraVanBannerView.BannerStyle.DEFAULT -> (binding as ViewDalraVanBannerBinding).logoImageView
            DalraVanBannerView.BannerStyle.TABLET_CATALOG -> (binding as ViewDalraVanBannerTabletBinding).logoImageView
        }

    val mainText: TextView
        get() = when (style) {
            DalraVanBannerView.BannerStyle.DEFAULT -> (binding as ViewDalraVanBannerBinding).mainText
            DalraVanBannerView.BannerStyle.TABLET_CATALOG -> (binding as ViewDalraVanBannerTabletBinding).mainText
        }
}
