package sections

/** A filter of one section, by [key]; [values] are the entries it lets through (null: all). */
class SectionFilter(val key: String) {

    var values: Set<*>? = null
        private set

    fun applyValues(values: Set<*>?) {
        this.values = values
    }
}
