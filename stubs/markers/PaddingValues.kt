// Stands in for kotlinx.coroutines' internal Symbol under the name the tree gives it (the served class is Kotlin-internal): a named marker value.
package markers

class PaddingValues(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
