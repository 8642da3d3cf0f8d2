package measurement

/**
 * Supplies one measurement setting value.
 */
interface MeasurementMarker {
    fun provide(): Any?
}
