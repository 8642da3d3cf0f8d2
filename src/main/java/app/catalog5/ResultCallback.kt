package app.catalog5

import app.core.Resource

/**
 * Forwards the loader's current [CatalogLoader.pageState] to [callback], whatever the outcome.
 */
class ResultCallback(
    private val callback: (Resource<List<String>>) -> Unit,
    private val loader: CatalogLoader
) : Function2<List<String>?, Throwable?, Unit> {

    /**
     * Both arguments are ignored; the consumer only ever sees pageState, which the loader's own
     * callbacks have already set.
     */
    override fun invoke(result: List<String>?, error: Throwable?) {
        callback.invoke(loader.pageState)
    }
}
