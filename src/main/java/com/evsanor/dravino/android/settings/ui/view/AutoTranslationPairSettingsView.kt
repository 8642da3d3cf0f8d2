/*
 * Builds one auto-translation pair row by inflating view_auto_translation_pair_settings into this
 * ConstraintLayout and exposing its text and delete image views, so callers can set the pair text
 * and attach a delete action.
 */
package com.evsanor.dravino.android.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.laregione.app.R

class AutoTranslationPairSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val pairTextView: AppCompatTextView
    val deleteImageView: AppCompatImageView

    init {
        // The layout is attached to this view, so the findViewById calls below search its
        // children; they must run after this inflation.
        LayoutInflater.from(context).inflate(R.layout.view_auto_translation_pair_settings, this, true)

        pairTextView = findViewById(R.id.pair_text_view)
        deleteImageView = findViewById(R.id.delete_image_view)
    }
}
