/*
 * Opens the article of the owner's current feed item through the list listener on click, but
 * dismisses the listener instead when DownloadPolicy refuses downloads for the owner's service; a
 * missing item or article does nothing.
 */
package app.articles.preview

import android.view.View
import android.view.View.OnClickListener
import app.social.Comment
import app.fontsettings.ListView2
import app.storage2.DownloadPolicy

class ArticleClickListener(
    val owner: ArticlePreviewHolder,
    val listener: ListView2,
    val itemHolder: Comment
) : OnClickListener {
    override fun onClick(v: View?) {
        if (!DownloadPolicy.isDownloadAllowed(owner.service)) {
            listener.dismiss()
            return
        }

        val feedItem = owner.currentItem

        val art = feedItem?.article

        if(art != null) {
            listener.onOpenSection(art, itemHolder)
        }
    }
}
