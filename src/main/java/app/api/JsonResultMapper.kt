/*
 * Wraps a JSON result in a UserProfile built from it.
 */
package app.api

import app.profile.UserProfile
import com.google.gson.JsonElement

object JsonResultMapper : Function1<JsonElement, UserProfile> {
    override fun invoke(result: JsonElement): UserProfile {
        return UserProfile(result)
    }
}
