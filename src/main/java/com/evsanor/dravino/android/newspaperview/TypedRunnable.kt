/*
 * A runnable whose type picks the branch. Type 0 asks a render view to redraw through
 * postInvalidate, which can be called from any thread. Any other value refreshes a
 * NewspapersViewModel's title and sort order from the active service.
 */
package com.evsanor.dravino.android.newspaperview

import app.DraviNoApp
import app.catalog2.CatalogCache
import com.evsanor.dravino.android.core.Service
import app.hub.NewspapersViewModel
import app.api.MediaUrls
import util.SingletonList

// Shared action; [type] selects which kind of [target] is handled.
class TypedRunnable(val target: Any, val type: Int) : u00.a_2 {
    override fun run() {
        when (type) {
            0 -> {
                val renderView = target as BaseRenderView
                renderView.postInvalidate()
            }
            else -> {
                val viewModel = target as NewspapersViewModel
                val service: Service? = DraviNoApp.getExistingInstance().serviceManager.activeService
                // When there is no active service, the view model is left unchanged.
                if (service != null) {
                    CatalogCache.getOrCreateCatalog(service, false)
                    viewModel.title = MediaUrls.thumbnailUrls(service).e() as String
                    // Latest-first is on when the app config requires it, or when the user's sort
                    // order for this one service is 1.
                    viewModel.latestFirst = (DraviNoApp.getExistingInstance().appConfiguration.catalog.latestFirst
                            || DraviNoApp.getExistingInstance().userSettings.getSortOrder(SingletonList.of(service)) == 1)
                }
            }
        }
    }
}
