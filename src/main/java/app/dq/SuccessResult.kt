/*
 * Carries a CatalogNode as an n_2 subclass constructed with 20, like ErrorResult.
 */
package app.dq

import androidx.datastore.preferences.protobuf.n_2
import xml.CatalogNode

data class SuccessResult(val xml: CatalogNode) : n_2(20) {
    override fun toString(): String = "Success(xml=$xml)"
}
