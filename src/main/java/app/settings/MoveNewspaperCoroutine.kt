/*
 * Sends true on hotspotChannel and moves the library files to destination on an IO thread while
 * this coroutine waits. It then sends false and logs any error.
 */
package app.settings

import app.bridge.ApiCall
import app.DraviNoApp
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

suspend fun moveNewspaper(viewModel: SettingsAllViewModel, destination: File?) {
    viewModel.hotspotChannel.send(true)
    // Blocks until the move is done and keeps its error, if any
    val error = Maybe.just(DraviNoApp.getExistingInstance().myLibraryCatalog.fileRepository)
        .flatMapCompletable(ApiCall(destination, 24))
        .subscribeOn(Schedulers.io())
        .blockingGet()
    // False is sent even when the move failed, because blockingGet returns the error instead of
    // throwing it.
    viewModel.hotspotChannel.send(false)
    if (error != null) {
        Timber.e(error)
    }
}
