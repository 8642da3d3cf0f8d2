package app.player

/** This many seconds as the radio's clock text, e.g. 75 -> "1:15" (see [RadioFragment.formatTime]). */
fun Int.formatTime(): String = RadioFragment.formatTime(this)
