/*
 * Holds onOpen and details, and calls onOpen with details only when invoked, as a no-argument
 * action.
 */
package openbook

class OpenBookDetailsAction(
    val onOpen: (BookOpener.OpenBookDetails) -> Unit,
    val details: BookOpener.OpenBookDetails,
) : () -> Unit {
    override fun invoke() {
        onOpen(details)
    }
}
