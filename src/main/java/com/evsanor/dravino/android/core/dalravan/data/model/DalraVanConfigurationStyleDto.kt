/*
 * Gson model that wraps the partner banner section of the configuration style.
 */
package com.evsanor.dravino.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationStyleDto(
	@SerializedName("PartnerBanner")
	val dalraVanConfigurationPartnerBannerDto: DalraVanConfigurationPartnerBannerDto
)
