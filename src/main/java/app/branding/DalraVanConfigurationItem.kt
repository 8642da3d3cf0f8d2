/*
 * Holds branding values: colors, optional angle and text color, logo SVG, banner text.
 */
package app.branding

data class DalraVanConfigurationItem(
    val colors: List<String>,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String,
)
