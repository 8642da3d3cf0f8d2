package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import ch.laregione.app.R
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * A user's round avatar: the photo at the given URL, or the user's initials on a coloured circle
 * while there is no photo (or it fails to load). The picture is the child image view R.id.avatar_image
 * (the account screen reaches it by that id, e.g. to size an uploaded photo).
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The picture: the photo or the initials, filling the view. */
    val imageView: AppCompatImageView = AppCompatImageView(context).also {
        it.id = R.id.avatar_image
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the avatar of the named user: the photo when a URL is given, the initials otherwise. */
    fun setAvatar(name: String?, photoUrl: String?) {
        val initials = InitialsDrawable(initialsOf(name), colorOf(name))
        if (photoUrl.isNullOrEmpty()) {
            cancelLoading()
            imageView.setImageDrawable(initials)
        } else {
            Glide.with(context).load(photoUrl).circleCrop().placeholder(initials).error(initials).into(imageView)
        }
    }

    /** Same as [setAvatar], for the author of a comment. */
    fun setUser(name: String?, photoUrl: String?) = setAvatar(name, photoUrl)

    /** Same as [setAvatar], for the owner of a gift. */
    fun setOwner(name: String?, photoUrl: String?) = setAvatar(name, photoUrl)

    /** Same as [setAvatar], for the signed-in user's profile. */
    fun load(name: String?, photoUrl: String?) = setAvatar(name, photoUrl)

    /** Stops a pending photo load, so that a recycled view does not receive it. */
    fun cancelLoading() {
        Glide.with(context).clear(imageView)
    }

    /** Stops a pending load and shows nothing. */
    fun clear() {
        cancelLoading()
        imageView.setImageDrawable(null)
    }

    /** Frees the image when the view goes away. */
    fun release() = clear()

    private fun initialsOf(name: String?): String {
        val words = name?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }.orEmpty()
        return when {
            words.isEmpty() -> ""
            words.size == 1 -> words[0].take(1)
            else -> words[0].take(1) + words[words.size - 1].take(1)
        }.uppercase(Locale.getDefault())
    }

    private fun colorOf(name: String?): Int = PALETTE[Math.floorMod(name?.hashCode() ?: 0, PALETTE.size)]

    /** A filled circle with centred initials. */
    private class InitialsDrawable(private val text: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = 0xFFFFFFFF.toInt()
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        private val textBounds = Rect()

        override fun draw(canvas: Canvas) {
            val b = bounds
            val radius = minOf(b.width(), b.height()) / 2f
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle)
            if (text.isEmpty()) return
            letters.textSize = radius * 0.9f
            letters.getTextBounds(text, 0, text.length, textBounds)
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - textBounds.exactCenterY(), letters)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            letters.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    private companion object {
        val PALETTE = intArrayOf(
            0xFF1565C0.toInt(), 0xFF2E7D32.toInt(), 0xFF6A1B9A.toInt(),
            0xFFEF6C00.toInt(), 0xFF00838F.toInt(), 0xFFAD1457.toInt(),
        )
    }
}
