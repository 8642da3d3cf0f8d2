package app.callbacks

import android.view.View
import app.DraviNoApp
import app.fontsettings.ListView2
import app.bookmarks.collections.BookmarkCollectionsAdapter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.downloadstate.NewspaperPreview
import app.layout4.Article
import org.prebid.mobile.PrebidNativeAd
import org.prebid.mobile.PrebidNativeAdEventListener
import app.publications4.HubCategoryPresenter

/**
 * Click listener whose action depends on [kind]:
 * - 0: bind the preview to the thumbnail and update its ribbon
 * - 1: collection holder
 * - 2: native ad click
 * - 3: category
 * - else: article menu
 */
class ThumbnailClickListener(
    private val kind: Int,
    private val owner: Any?,
    private val extra: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val preview = owner as NewspaperPreview
                val thumbnailView = extra as ThumbnailView
                // The item counts as coming from the library when the library feature is on, or
                // when the preview's filter mode is Recently or Downloaded.
                val fromLibrary = DraviNoApp.getExistingInstance().appConfiguration.library.enabled ||
                    preview.mode == NewspaperFilter.FilterMode.Recently ||
                    preview.mode == NewspaperFilter.FilterMode.Downloaded
                preview.bindView(thumbnailView.getContext(), view, fromLibrary)
                // The ribbon is bound after bindView so it reflects the preview as just bound.
                thumbnailView.bindRibbon(preview)
            }

            // Here owner is the holder and extra is the collection, which is the reverse of the
            // roles used in the other kinds.
            1 -> {
                (owner as BookmarkCollectionsAdapter.CollectionHolder).bindCollection(
                    extra as Collection,
                )
            }

            2 -> {
                PrebidNativeAd.b(
                    owner as PrebidNativeAd,
                    extra as PrebidNativeAdEventListener?,
                    view,
                )
            }

            3 -> {
                val presenter = owner as HubCategoryPresenter
                val category = extra as HubItem.Category
                val listener = presenter.listener
                // A presenter without a category listener makes the click do nothing.
                if (listener != null) {
                    listener.onCategoryClick(category.category, presenter.filter)
                }
            }

            else -> {
                // Every kind above 3 or below 0 lands here and expects a ListView2 with an
                // Article.
                val listener = owner as ListView2
                val article = extra as Article
                listener.showMenu(article, view)
            }
        }
    }
}
