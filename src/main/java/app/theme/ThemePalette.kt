package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The theme's colours as Compose colours, under the names the colour schemes in Theme.kt use.
 * ThemeColors keeps its colours packed in longs (Compose's colour value), which Kotlin can't hand
 * to a colour scheme; each one here wraps such a value. ThemeColors stores no blue and no
 * secondary pair: linkBlue, the light secondary pair and the dark on-surface grey are chosen here.
 */
object ThemePalette {
    val primaryColor = Color(ThemeColors.lightPrimary.toULong())
    val white = Color(ThemeColors.lightOnPrimary.toULong())
    /** The dark green ThemeColors keeps beside the primary (its dark card colour), with white text on it. */
    val lightSecondary = Color(ThemeColors.darkCard.toULong())
    val lightOnSecondary = Color(ThemeColors.darkOnCard.toULong())
    val lightBackground = Color(ThemeColors.lightBackground.toULong())
    val lightOnBackground = Color(ThemeColors.lightOnBackground.toULong())
    val lightSurface = Color(ThemeColors.lightSurface.toULong())
    val lightOnSurface = Color(ThemeColors.lightOnSurface.toULong())
    val lightError = Color(ThemeColors.lightError.toULong())

    val accentColor = Color(ThemeColors.darkPrimary.toULong())
    val buttonText = Color(ThemeColors.darkOnPrimary.toULong())
    val linkBlue = Color(0xFF1976D2)
    val badgeText = Color(ThemeColors.darkOnPrimary.toULong())
    val darkBackground = Color(ThemeColors.darkBackground.toULong())
    val darkOnBackground = Color(ThemeColors.darkOnBackground.toULong())
    val darkSurface = Color(ThemeColors.darkSurface.toULong())
    /** Dark grey, readable on the (white) dark-theme surface. */
    val shadowGray = Color(0xFF575757)
    val darkError = Color(ThemeColors.darkError.toULong())
}
