package query

/**
 * The columns a catalog query reads.
 */
object ColumnList {
    @JvmStatic
    fun of(columns: Array<String>): List<String> = columns.asList()
}
