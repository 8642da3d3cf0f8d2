package app.dates

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date forms of the catalog screens.
 */
object DateFormats {
    /** The date part of an issue key (a title's cid followed by this), e.g. "20240305". */
    @JvmField
    val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
}
