package com.evsanor.dravino.android.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.DraviNoApp
import app.order.OrderBinding
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.view.OrderImageView

/**
 * Puts the loaded cover of the selected issue into the order screen's thumbnail. The cover's size
 * is kept as the title's preview size (so later placeholders get its shape) and the masthead is
 * fitted to the new cover.
 */
class ThumbnailLoadListener(
    private val newspaper: Publication,
    private val fragment: OrderFragment,
    binding: OrderBinding
) : CustomViewTarget<OrderImageView, Bitmap>(binding.orderThumbnail) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageBitmap(resource)
        if (newspaper.pageCount != resource.width || newspaper.sortIndex != resource.height) {
            newspaper.pageCount = resource.width
            newspaper.sortIndex = resource.height
            DraviNoApp.getExistingInstance().newspaperDao.savePreviewSize(newspaper)
        }
        fragment.resizeMasthead()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.setImageDrawable(errorDrawable)
        fragment.resizeMasthead()
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }
}
