/*
 * Observer that rebuilds the hub items on every emission. Kind 0 casts the value to Resource and
 * other kinds cast it to a nullable Boolean, so a value of the wrong type throws before the
 * rebuild.
 */
package app.publications.hub

import app.core.Resource

class StateListener(
	private val viewModel:PublicationsHubViewModel,
	private val kind:Int
):((Any?)->Unit){
	override fun invoke(it:Any?) {
		when(kind){
			0->{
				it as Resource<*>
				viewModel.buildHubItems()
			}
			else->{
				it as Boolean?
				viewModel.buildHubItems()
			}
		}
	}
}
