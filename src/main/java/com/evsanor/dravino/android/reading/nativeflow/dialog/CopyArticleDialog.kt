/*
 * Shows an article in a titleless resizable dialog. Its content view closes the dialog through a
 * callback, and a global-layout listener on the content text receives that view and the article.
 */
package com.evsanor.dravino.android.reading.nativeflow.dialog

import android.os.Bundle
import android.view.Window
import app.layout4.Article
import app.dialogs.CopyArticleLayoutListener
import app.dialogs.ResizableDialog
import app.theme.ThemedContext

class CopyArticleDialog(
    context: ThemedContext,
    @JvmField val article: Article
) : ResizableDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = CopyArticleView(context) {
            dismiss()
        }
        contentView.contentText.viewTreeObserver.addOnGlobalLayoutListener(CopyArticleLayoutListener(contentView, article))
        setContentView(contentView)
    }

}
