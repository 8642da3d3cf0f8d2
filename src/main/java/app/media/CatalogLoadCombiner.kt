/*
 * Fills the media tree once all four catalog loads have arrived. It works inside the given
 * MediaTree. First it writes the root list. Next it writes the My library branch, with favorites
 * as Recently added and downloads through loadDownloads. Last it writes Top publications, with
 * magazines and newspapers. Each catalog item is built by createIssueItem with one shared image
 * option set, and its media id is marked in progress. MediaTree's init marks the root "/"
 * completed only after this returns without throwing.
 */
package app.media

import android.support.v4.media.MediaMetadataCompat
import app.media.MediaTree.Companion.ID_DOWNLOADED
import app.media.MediaTree.Companion.ID_MAGAZINES
import app.media.MediaTree.Companion.ID_MY_LIBRARY
import app.media.MediaTree.Companion.ID_NEWSPAPERS
import app.media.MediaTree.Companion.ID_RECENT
import app.media.MediaTree.Companion.ID_TOP_PUBLICATIONS
import app.media.MediaTree.Companion.ID_TOP_STORIES
import app.media.MediaTree.Companion.STATE_LOAD_IN_PROGRESS
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.Publication
import imaging.RequestOptionsFactory
import app.download.Issue
import services.ServiceName
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerRounding

/**
 * Serves as the zip function in MediaTree's init; its Unit result only signals that the tree has
 * been written.
 */
class CatalogLoadCombiner(val mediaTree: MediaTree) : (List<Publication>, List<Publication>, List<Issue>, List<Publication>) -> (Unit) {
    override fun invoke(
        magazines: List<Publication>,
        newspapers: List<Publication>,
        myLibraryItems: List<Issue>,
        favorites: List<Publication>
    ) {
        with(mediaTree) {
            // The service name is resolved once and reused for every publication image built
            // below.
            val service = ServiceName.of(session.defaultService).get()

            val options = RequestOptionsFactory()
                    .withTransformation(CornerRounding(8), true)
                    .transform(RoundedBitmapTransform())

            // Root children, in the order they are listed.
            itemsByParent["/"] = listOf(
                createItem(R.drawable.ic_auto_my_library, R.string.android_auto_my_library, ID_MY_LIBRARY),
                createItem(R.drawable.ic_auto_top_publications, R.string.android_auto_top_publications, ID_TOP_PUBLICATIONS),
                createItem(R.drawable.ic_auto_top_stories, R.string.topnews_important, ID_TOP_STORIES),
            )

            // Top stories is the only root child marked in progress here, and this method gives it
            // no child list.
            setLoadState(STATE_LOAD_IN_PROGRESS, ID_TOP_STORIES)


            itemsByParent[ID_MY_LIBRARY] = listOf(
                createItem(0, R.string.android_auto_recently_added, ID_RECENT),
                createItem(0, R.string.downloaded, ID_DOWNLOADED)
            )

            // Favorites become the Recently added list; marking each id in progress records state
            // but fires no callback, since setLoadState notifies only on completed or failed.
            itemsByParent[ID_RECENT] = favorites.map {
                createIssueItem(
                        context,
                        service!!,
                        it,
                        options
                ).also {  mediaMetadata ->
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
                        setLoadState(STATE_LOAD_IN_PROGRESS, mediaId)
                    }
                }
            }

            // Replaces the downloaded list with one built from the library issues read when
            // MediaTree was constructed.
            loadDownloads(myLibraryItems)

            itemsByParent[ID_TOP_PUBLICATIONS] = listOf(
                createItem(R.drawable.ic_auto_magazines, R.string.magazines, ID_MAGAZINES),
                createItem(R.drawable.ic_auto_newspapers, R.string.newspapers, ID_NEWSPAPERS)
            )

            // Magazines and newspapers arrive already sorted and capped at 50 entries by their
            // mappers.
            itemsByParent[ID_MAGAZINES] = magazines.map {
                createIssueItem(
                        context,
                        service!!,
                        it,
                        options
                ).also {  mediaMetadata ->
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
                        setLoadState(STATE_LOAD_IN_PROGRESS, mediaId)
                    }
                }
            }

            itemsByParent[ID_NEWSPAPERS] = newspapers.map {
                createIssueItem(
                    context,
                    service!!,
                    it,
                    options
                ).also {  mediaMetadata ->
                    mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
                        setLoadState(STATE_LOAD_IN_PROGRESS, mediaId)
                    }
                }
            }
        }
    }
}
