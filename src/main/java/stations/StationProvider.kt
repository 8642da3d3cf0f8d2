package stations

/** The stations a station radio can play (null until loaded) and the index of the one playing. */
interface StationProvider {
    fun currentIndex(): Int

    fun stations(): List<Any?>?
}
