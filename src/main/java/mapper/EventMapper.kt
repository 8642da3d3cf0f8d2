package mapper

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Turns stored events into request values: times go out as ISO 8601 in UTC. */
class EventMapper {
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}
