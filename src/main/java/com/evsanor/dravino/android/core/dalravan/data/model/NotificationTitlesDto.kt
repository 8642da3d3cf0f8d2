/*
 * Gson model of notification titles, which toNotificationTitles converts into the branding entity.
 * A missing broughtBy, complimentaryAccess or sponsorBy becomes an empty string, while
 * featuredCarouselTitle is passed on as null. Note that the JSON key SponsoredBy fills sponsorBy.
 */
package com.evsanor.dravino.android.core.dalravan.data.model

import branding.NotificationTitlesEntity
import com.google.gson.annotations.SerializedName

data class NotificationTitlesDto(
	@SerializedName("BroughtBy")
	val broughtBy: String?,
	@SerializedName("ComplimentaryAccess")
	val complimentaryAccess: String?,
	@SerializedName("FeaturedCarouselTitle")
	val featuredCarouselTitle: String?,
	@SerializedName("SponsoredBy")
	val sponsorBy: String?
) {
	fun toNotificationTitles(): NotificationTitlesEntity = NotificationTitlesEntity(
		broughtBy = broughtBy.orEmpty(),
		complimentaryAccess = complimentaryAccess.orEmpty(),
		featuredCarouselTitle = featuredCarouselTitle,
		sponsorBy = sponsorBy.orEmpty()
	)
}
