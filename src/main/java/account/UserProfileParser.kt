/*
 * Copies the account-status child's attributes onto a new UserSocialProfile.
 */
package account

import app.core.UserSocialProfile
import xml.CatalogNode

class UserProfileParser : ItemFactory<UserSocialProfile> {
    override fun create(xmlNode: CatalogNode): UserSocialProfile {
        val userProfile = UserSocialProfile()
        val parser = xmlNode.findChild("account-status")

        // A missing name part becomes empty and the trim drops the leftover space, so with only a
        // first name "X" the full name is "X", not "X ".
        val fullName = String.format("%s %s", parser.attributes["first-name"] ?: "", parser.attributes["last-name"] ?: "").trim { it <= ' ' }
        userProfile.fullName = fullName
        userProfile.userName = parser.attributes["user-name"]
        userProfile.logonName = parser.attributes["logon-name"]
        userProfile.profilePhotoUrl = parser.attributes["profile-photo-url"]
        userProfile.userRegisteredCountry = parser.attributes["user-registered-country"]

        return userProfile
    }
}
