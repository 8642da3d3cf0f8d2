/*
 * A predicate object that is true when a Resource holds data, by delegating to hasData.
 */
package app.bundles

import app.core.Resource
import app.core.hasData

object ResultMapper : (Resource<Any>) -> Boolean {

   override fun invoke(resource: Resource<Any>) = resource.hasData()

}
