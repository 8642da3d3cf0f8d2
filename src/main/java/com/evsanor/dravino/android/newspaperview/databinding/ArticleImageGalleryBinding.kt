package com.evsanor.dravino.android.newspaperview.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager

/**
 * Views of the image gallery layout (article_image_gallery): the image pager, the dimmed
 * background and close button, and the previous/play/next controls.
 */
class ArticleImageGalleryBinding(
    private val rootView: FrameLayout,
    @JvmField val articleGallery: ViewPager,
    @JvmField val dialogBackground: View?,
    @JvmField val ivClose: ImageView?,
    @JvmField val playbackControlBar: LinearLayout,
    @JvmField val playbackControlNext: ImageView,
    @JvmField val playbackControlPlay: ImageView,
    @JvmField val playbackControlPrev: ImageView,
    @JvmField val galleryRootLayout: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
