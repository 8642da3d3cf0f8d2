/*
 * Shows a small badge for the translation state of an article, fed by updateTranslationState with
 * a Resource that is loading, succeeded or otherwise. A progress bar and text change with each
 * state, and the whole badge hides when there is no translation. An extra icon is toggled only in
 * auto-translation mode.
 */
package com.evsanor.dravino.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.core.Resource

import ch.laregione.app.R

class TranslationBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView
    private val progressBar: ProgressBar
    /**
     * The image view's visibility is changed only while this is AUTO_TRANSLATION. In DEFAULT mode
     * it keeps whatever state it last had, which starts as gone.
     */
    var mode = TranslationMode.DEFAULT

    init {
        // Inflated with attachToRoot true, so the returned view is this layout and the lookups
        // below search inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById(R.id.badge_container)
        textView = view.findViewById(R.id.text_view)
        imageView = view.findViewById<ImageView>(R.id.image_view).apply {
            visibility = View.GONE
        }
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.GONE
        }
        imageView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * Routes clicks to the badge container only, so taps elsewhere in this layout do not trigger
     * the listener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        badgeContainer.setOnClickListener(listener)
    }

    // Shows progress while translating and hides the badge unless a translation is present
    fun updateTranslationState(state: Resource<Boolean>) {
        when (state) {
            is Resource.Loading -> {
                if (mode == TranslationMode.AUTO_TRANSLATION) {
                    imageView.visibility = View.GONE
                }
                // The progress bar and text are reset in both visible branches, so a badge shown
                // again after being hidden never keeps stale child state.
                progressBar.visibility = View.VISIBLE
                textView.text = context.getString(R.string.translation_badge_translating)
                visibility = View.VISIBLE
            }
            is Resource.Success -> {
                if (state.data) {
                    if (mode == TranslationMode.AUTO_TRANSLATION) {
                        imageView.visibility = View.VISIBLE
                    }
                    progressBar.visibility = View.GONE
                    textView.text = context.getString(R.string.translation_badge_translated)
                    visibility = View.VISIBLE
                } else {
                    // Success with false hides the whole badge and leaves the child views as they
                    // were.
                    visibility = View.GONE
                }
            }
            else -> {
                // Any other Resource state hides the badge as well.
                visibility = View.GONE
            }
        }
    }

    enum class TranslationMode {
        AUTO_TRANSLATION, DEFAULT
    }

}
