package app.layout4

/**
 * Holds a tag's numeric id, its name and a weight.
 */
data class Tag(val id: Int, val name: String, val weight: Double)
