/*
 * Gson model of a banner gradient: its angle and the list of color strings it spans.
 */
package com.evsanor.dravino.android.core.dalravan.data.model

import com.google.gson.annotations.SerializedName

data class DalraVanConfigurationGradientDto(
	@SerializedName("Angle")
	val angle: Int,
	@SerializedName("Colors")
	val colors: List<String>
)
