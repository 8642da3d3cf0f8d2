/*
 * Pairs a profile id with the ToggleState of its followers.
 */
package events

import app.profile.ToggleState

class ProfileFollowersEvent(val profileId: String, val followers: ToggleState)
