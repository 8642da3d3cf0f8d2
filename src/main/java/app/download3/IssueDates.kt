@file:JvmName("IssueDates")

package app.download3

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This issue date written with the given pattern (for example R.string.date_format_1) in [locale];
 * an issue without a date gives an empty text.
 */
fun Date?.getIssueDateString(pattern: String, locale: Locale): String =
    if (this == null) "" else SimpleDateFormat(pattern, locale).format(this)
