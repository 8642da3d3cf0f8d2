package programs

/** A station of a station radio, known by its name. */
class RadioStation(val name: String)
