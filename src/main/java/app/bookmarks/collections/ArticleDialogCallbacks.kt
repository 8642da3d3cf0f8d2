/*
 * Serves as one callback object for two unrelated listener interfaces, and reads its untyped
 * holder and list fields as different types depending on which callback fires. An image selection
 * treats them as a comment view holder and an article list, then opens a full-screen gallery
 * dialog on the chosen article. A filter selection treats them as a menu popup and a library
 * fragment, closes the popup and shows a single-choice dialog of cleanup periods with the current
 * setting checked. Firing a callback on an object built with the other pair throws
 * ClassCastException.
 */
package app.bookmarks.collections

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.layout3.MyLibraryFragment2
import app.layout4.Article2
import app.settings.ButtonDismissListener
import app.settings.ChoiceOptions
import app.settings.DismissClickListener
import app.ui3.MenuPopup
import ch.laregione.app.R
import com.applovin.impl.j9_2
import com.evsanor.dravino.android.reading.simple.ArticleGallery
import app.gallery.GalleryPagerAdapter as ArticleGalleryAdapter
import com.evsanor.dravino.android.reading.simple.ArticleImages
import app.DraviNoApp
import menu.StorageItem

class ArticleDialogCallbacks(val holder:Any,val list:Any) : ArticleImages.ImageSelectListener, StorageItem.FilterListener {


    override fun onImageSelected(article: Article2?) {
        val holder=holder as CommentThreadAdapter.CommentViewHolder
        // A null article returns before any dialog is built, but only after the holder cast, so a
        // wrong holder still throws.
        article ?: return

        val dialog = Dialog(holder.itemView.context, android.R.style.Theme_Black_NoTitleBar)
        val articleGallery = ArticleGallery(holder.itemView.context, null)
        dialog.setContentView(articleGallery)
        dialog.setOnDismissListener(j9_2(articleGallery, 1))
        val articles = list as List<Article2>
        articleGallery.adapter = ArticleGalleryAdapter(articleGallery, articles, null)

        // indexOf gives -1 when the article is not in the list, and that value goes to
        // setCurrentItem unchanged.
        val index = articles.indexOf(article)
        articleGallery.setCurrentItem(index)
        dialog.show()
    }

    override fun onSelected(index: Int) {
        val fragment=list as MyLibraryFragment2
        val holder=holder as MenuPopup
        holder.dismiss()
        val activity =fragment.activity
        // The popup is already dismissed when a detached fragment makes this return, so nothing is
        // shown.
        activity?:return
        val builder = AlertDialog.Builder(
            activity,
            R.style.Theme_Dravino_Dark_Dialog_Alert
        )
        builder.setTitle(R.string.pref_cleanup)

        val cleanupPeriodOptions = ChoiceOptions()
        val options = cleanupPeriodOptions.labels

        val existingCleanupPeriod =
            DraviNoApp.getExistingInstance().userSettings.autoCleanup


        // Row 0 stays checked when no period matches; a match at values[2] checks row 3, because
        // of the +1 offset below.
        var selectedIndex = 0
        for (period in cleanupPeriodOptions.values) {
            if (period.equals(existingCleanupPeriod)) {
                selectedIndex = cleanupPeriodOptions.values.indexOf(period) + 1
                break
            }
        }

        builder.setSingleChoiceItems(
            options,
            selectedIndex,
            DismissClickListener(
                cleanupPeriodOptions,
                3
            )
        )

        builder.setNegativeButton(
            R.string.btn_cancel,
            ButtonDismissListener(1)
        )

        builder.show()
    }
}
