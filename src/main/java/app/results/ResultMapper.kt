package app.results

import app.api.NdRequest
import io.reactivex.functions.Function
import xml.CatalogNode

/**
 * Maps a sent service command to its result; [kind] tells the callers apart (10: the
 * register-account command of RegistrationViewModel, answered by its response element).
 */
class ResultMapper(val kind: Int) : Function<NdRequest, CatalogNode> {

    /** The command's response element, or the whole answer when it has none. */
    override fun apply(request: NdRequest): CatalogNode = request.response ?: request.parsedResponse
}
