/*
 * Holds one mutable Int, shared and updated by reference.
 */
package composition

class MutableIntBox(var element: Int = 0) {
    override fun toString() = "IntRef(element = $element)@" + hashCode().toString(16)
}
