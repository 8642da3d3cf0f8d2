/*
 * Inflates the add-comment flow layout straight into this frame, so its views become this frame's
 * children as soon as it is constructed.
 */
package com.evsanor.dravino.android.reading.nativeflow.comments

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import ch.laregione.app.R

class AddCommentViewFlow(context: Context, commentsThreadView: BaseCommentsThreadView) : FrameLayout(context, null, 0) {
    init {
        LayoutInflater.from(context).inflate(R.layout.article_flow_add_comment, this)
    }
}
