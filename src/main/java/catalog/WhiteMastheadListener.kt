package catalog

import downloads.DownloadRequest
import java.io.File

/** Ends the white masthead request of [images], so a later update can fetch the image again. */
class WhiteMastheadListener(private val images: MastheadImages) : DownloadRequest.Listener {
    override fun onDownloaded(request: DownloadRequest, file: File) {
        images.whiteRequest.compareAndSet(request, null)
    }

    override fun onFailed(request: DownloadRequest, error: Throwable) {
        t80.a_2.a.d(error)
        images.whiteRequest.compareAndSet(request, null)
    }
}
