/*
 * Gson model of the partner banner style: its background and an optional text color.
 */
package com.evsanor.dravino.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationPartnerBannerDto(
	@SerializedName("Background")
	val dalraVanConfigurationBackgroundDto: DalraVanConfigurationBackgroundDto,
	@SerializedName("TextColor")
	val bannerTextColor: String?
)
