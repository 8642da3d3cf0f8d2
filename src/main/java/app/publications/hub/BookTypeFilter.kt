/*
 * Predicate that accepts only service-changed events whose key equals the online view resource's
 * key.
 */
package app.publications.hub

import app.resourcedownload.OnlineViewResource
import events.ServiceChangedEvent

object BookTypeFilter: ((ServiceChangedEvent)->Boolean){
	override fun invoke(event: ServiceChangedEvent): Boolean {
		return event.key == OnlineViewResource.onlineViewResource.key
	}
}
