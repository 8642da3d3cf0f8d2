/*
 * On detach, unregisters the holder's title and description layout listeners. Attaching does
 * nothing, so the title listener comes back only at the next bindArticle.
 */
package app.articles.preview

import android.view.View

class TitleAttachListener(private val holder: SimilarArticleViewHolder) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.title.removeOnLayoutChangeListener(holder.titleLayoutListener)
        holder.description?.removeOnLayoutChangeListener(holder.descriptionLayoutListener)
    }
}
