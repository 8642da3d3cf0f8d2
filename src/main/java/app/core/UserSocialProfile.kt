/*
 * Mutable holder for a user's social profile fields, each starting null.
 */
package app.core

data class UserSocialProfile(
        var logonName: String? = null,
        var fullName: String? = null,
        var profilePhotoUrl: String? = null,
        var userName: String? = null,
        var userRegisteredCountry: String? = null)
