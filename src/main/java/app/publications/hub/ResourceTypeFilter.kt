/*
 * Predicate that accepts only service-changed events whose key equals the online view resource's
 * key.
 */
package app.publications.hub

import app.resourcedownload.OnlineViewResource
import events.ServiceChangedEvent

object ResourceTypeFilter: ((ServiceChangedEvent)->Boolean){
	override fun invoke(it: ServiceChangedEvent): Boolean {
		return it.key == OnlineViewResource.onlineViewResource.key
	}
}
