/*
 * Inflates the prompt layout into itself and exposes its message text view and check box, so
 * callers can set the text and read or change the checked state.
 */
package com.evsanor.dravino.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import ch.laregione.app.R

class AutoTranslatePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    val messageTextView: AppCompatTextView
    val checkBox: AppCompatCheckBox

    init {
        // With attachToRoot true, inflate returns this view itself, so both lookups below search
        // the children it has just added.
        val root = LayoutInflater.from(context).inflate(R.layout.view_auto_translate_prompt, this, true)

        messageTextView = root.findViewById(R.id.message_text_view)
        checkBox = root.findViewById(R.id.check_box)
    }
}
