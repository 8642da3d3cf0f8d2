package social

/**
 * An external (social) account linked to the user's profile, as profile/ExternalSystems lists it.
 * systemId is the name of the external system (the sign-in provider's id); profileId and
 * displayName are null when the service leaves them out.
 */
data class LinkedSocialProfile(
    val systemId: String,
    val profileId: String?,
    val displayName: String?,
)
