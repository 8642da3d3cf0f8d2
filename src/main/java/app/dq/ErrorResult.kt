/*
 * Carries an exception as an n_2 subclass constructed with 20.
 */
package app.dq

import androidx.datastore.preferences.protobuf.n_2

data class ErrorResult(val exception: Exception) : n_2(20) {
    override fun toString(): String = "Error(exception=$exception)"
}
