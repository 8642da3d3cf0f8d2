package app.typography

import androidx.compose.material3.Typography

/** The text styles of the app's Compose screens: the Material 3 defaults. */
val AppTypography = Typography()
