package programs

import java.util.Date

/** A program of a station radio: when it airs and, if known, the name of the station airing it. */
class RadioProgram(val date: Date?, val stationName: String?)
