package app.dialogs

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog of choices (such as the filter options of a list); its callbacks close it once a
 * choice has been applied.
 */
open class OptionsDialog(context: Context) : AppCompatDialog(context)
