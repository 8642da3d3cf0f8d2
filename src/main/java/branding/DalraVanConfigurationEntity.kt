/*
 * Data holder; only colors, colorAngle and textColor may be null.
 */
package branding

data class DalraVanConfigurationEntity(
    val colors: List<String>?,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String,
)
