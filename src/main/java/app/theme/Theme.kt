/*
 * Builds the app's Material 3 theme. Two fixed color schemes are mapped from the shared palette,
 * and AppTheme picks one of them or a wallpaper-derived scheme. It then wraps the given content in
 * MaterialTheme with the app typography.
 */
package app.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.typography.AppTypography
import app.theme.ThemePalette as ThemeColors

/**
 * Color roles not set here keep the Material 3 dark defaults.
 */
private val darkColors = darkColorScheme(
  primary = ThemeColors.accentColor,
  onPrimary = ThemeColors.buttonText,
  secondary = ThemeColors.linkBlue,
  onSecondary = ThemeColors.badgeText,
  background = ThemeColors.darkBackground,
  onBackground = ThemeColors.darkOnBackground,
  surface = ThemeColors.darkSurface,
  onSurface = ThemeColors.shadowGray,
  error = ThemeColors.darkError
)

private val lightColors = lightColorScheme(
  primary = ThemeColors.primaryColor,
  onPrimary = ThemeColors.white,
  secondary = ThemeColors.lightSecondary,
  onSecondary = ThemeColors.lightOnSecondary,
  background = ThemeColors.lightBackground,
  onBackground = ThemeColors.lightOnBackground,
  surface = ThemeColors.lightSurface,
  onSurface = ThemeColors.lightOnSurface,
  error = ThemeColors.lightError
)

@Composable
fun AppTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  dynamicColor: Boolean = false,
  content: @Composable () -> Unit
) {
  // Dynamic color is used only when it is requested and the device runs Android 12 or later.
  // Otherwise the dark flag picks between the fixed schemes, so dynamicColor = true on an older
  // device falls back to darkColors or lightColors.
  val colorScheme = when {
    // Wallpaper-based colors are only available from Android 12 on
    dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
      val context = LocalContext.current
      if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
    }

    darkTheme -> darkColors
    else -> lightColors
  }

  MaterialTheme(
    colorScheme = colorScheme,
    typography = AppTypography,
    content = content
  )
}
