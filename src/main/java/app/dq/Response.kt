/*
 * Wraps an n_2 value; toString labels it DqResponse.
 */
package app.dq

import androidx.datastore.preferences.protobuf.n_2

data class Response(val response: n_2) {
    override fun toString(): String = "DqResponse(response=$response)"
}
