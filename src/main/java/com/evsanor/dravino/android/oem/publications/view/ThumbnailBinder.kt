/*
 * Binds a row's thumbnail: invoke takes the newspaper at the stored index and passes it, with the
 * adapter's subscription and the model's URL, size and selection settings, to the holder's
 * thumbnail view.
 */
package com.evsanor.dravino.android.oem.publications.view

import app.core.Newspaper
import app.downloadstate.LibraryItemThumbnail
import app.issues.MyLibraryViewModel

internal class ThumbnailBinder
    ( private val holder: DownloadedView.DownloadedAdapter.DownloadedViewHolder, private val index: Int, private val adapter: DownloadedView.DownloadedAdapter)
    : Function2<MyLibraryViewModel, List<Newspaper>, Unit> {

    override fun invoke(theModel: MyLibraryViewModel, theItems: List<Newspaper>) {
        holder
            .thumbnailView.bind(
                LibraryItemThumbnail(
                    theItems[index],
                    adapter.subscription,
                    theModel.baseUrl,
                    theModel.thumbnailSize,
                    theModel.thumbnailHeight,
                    theModel.selectedSubject,
                    theModel.isLoadingSubject
                )
            )
    }
}
