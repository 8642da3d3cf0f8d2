package profiles

import android.net.Uri
import app.profile.UserProfile
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import io.reactivex.Single

/** Loads the social profiles of comment authors. */
object ProfileService {
    /**
     * The social profile of each of [userIds] (GET social/profiles/<id>, as AztecWriter.search reads
     * one profile), keyed by the id; fetched when subscribed.
     */
    @JvmStatic
    fun fetchProfiles(service: Service, userIds: Set<Any?>): Single<Map<Any?, UserProfile>> =
        Single.fromCallable {
            val profiles = LinkedHashMap<Any?, UserProfile>()
            for (id in userIds) {
                profiles[id] = UserProfile(RestRequest(service, "social/profiles/" + Uri.encode(id.toString())).get().blockingGet())
            }
            profiles
        }
}
