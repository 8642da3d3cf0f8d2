package app.layout3

import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress

class DownloadProgressBinder(progressView: NewspaperDownloadProgress) : (Any?) -> Unit{
    val progressView: NewspaperDownloadProgress=progressView

    override fun invoke(p1: Any?) {
        // A null state is passed through; -1 is sent as the second setState argument.
        val state: NewspaperDownloadProgress.DownloadState? = p1 as NewspaperDownloadProgress.DownloadState?

        progressView.setState(state, -1)
    }
}
