/*
 * On each emission, ignores the value and stores freshly built feed items in categoriesState.
 */
package app.publications.hub

class HubStateSetter(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val model = viewModel
        val category = model.categoriesState
        val iterable = model.buildFeedItems()
        category.value = iterable
    }
}
