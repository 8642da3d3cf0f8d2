package app.parsing

import app.api.NdRequest
import io.reactivex.functions.Function
import xml.CatalogNode

/**
 * Maps a sent service command to its answer; [kind] tells the callers apart (12: the sign-up
 * command of RegistrationViewModel, answered by its response element).
 */
class ResponseMapper(val kind: Int) : Function<NdRequest, CatalogNode> {

    /** The command's response element, or the whole answer when it has none. */
    override fun apply(request: NdRequest): CatalogNode = request.response ?: request.parsedResponse
}
