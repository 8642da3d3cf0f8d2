/*
 * Gson model of the partner configuration, which toConfiguration turns into the branding entity.
 * The entity gets the background colors, the gradient angle, the banner text color, the banner
 * text, and a logo URL built by appending the logo value to a fixed image-server prefix.
 */
package com.evsanor.dravino.android.core.dalravan.data.model

import branding.DalraVanConfigurationEntity
import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationDto(
	@SerializedName("Style")
	val style: DalraVanConfigurationStyleDto,
	@SerializedName("Logo")
	val logo: String,
	@SerializedName("BannerText")
	val bannerText: String,
) {
	fun toConfiguration(): DalraVanConfigurationEntity =
		DalraVanConfigurationEntity(
			colors = with(style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto) {
				// A gradient wins over a single color. A lone Color value gives a one-item list,
				// and with neither set, colors is null.
				gradient?.colors ?: color?.let { listOf(it) }
			},
			colorAngle = style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.gradient?.angle,
			textColor = style.dalraVanConfigurationPartnerBannerDto.bannerTextColor,
			logoSvg = "https://ingress-cdn.example/imageserver/v1/image/" + logo,
			bannerText = bannerText
		)
}
