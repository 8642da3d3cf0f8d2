package openbook

/**
 * Opens a book whose licence is resolved: hands the details to the open callback, right away or
 * when the licence message dialog is closed.
 */
class OpenAction(
    private val callback: (BookOpener.OpenBookDetails) -> Unit,
    private val details: BookOpener.OpenBookDetails
) : () -> Unit {
    override fun invoke() {
        callback(details)
    }
}
