package app.layout3

import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress

class DownloadProgressBinder(progressView: NewspaperDownloadProgress) : (Any?) -> Unit, io.reactivex.functions.Consumer<Any?> {
    val progressView: NewspaperDownloadProgress=progressView

    /** The same binding as an Rx consumer of the download states. */
    override fun accept(p1: Any?) = invoke(p1)

    override fun invoke(p1: Any?) {
        // A null state is passed through; -1 is sent as the second setState argument.
        val state: NewspaperDownloadProgress.DownloadState? = p1 as NewspaperDownloadProgress.DownloadState?

        progressView.setState(state, -1)
    }
}
