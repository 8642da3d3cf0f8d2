package app.catalog4

import android.content.Context
import android.content.res.Configuration

/** The context shows the dark (night) theme. */
val Context.isDarkTheme: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
