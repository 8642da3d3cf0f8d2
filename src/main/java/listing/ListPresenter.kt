package listing

/** A screen that shows a list loaded in the background. */
interface ListPresenter {
    /** The load ended: the progress indicator goes. */
    fun stopLoading()

    /** The load failed: the error is shown to the reader. */
    fun showError(error: Throwable)
}
