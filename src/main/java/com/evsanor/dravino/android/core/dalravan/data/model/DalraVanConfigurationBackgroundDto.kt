/*
 * Gson model of a banner background, which carries either a gradient or a single color string.
 */
package com.evsanor.dravino.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationBackgroundDto(
	@SerializedName("Gradient")
	val gradient: DalraVanConfigurationGradientDto?,
	@SerializedName("Color")
	val color: String?
)
