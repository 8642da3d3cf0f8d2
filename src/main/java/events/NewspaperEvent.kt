package events

/** Something happened to the issue [newspaper]; [type] is the download flag it concerns. */
class NewspaperEvent(val newspaper: Any?, val type: Int)
