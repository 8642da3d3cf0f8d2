/*
 * Orders either bundles or e_2 values, depending on kind. Kind 0 sorts bundles by getPrice,
 * highest first. Any other kind orders by l and breaks ties with hashCode.
 */
package app.bundles3

import androidx.compose.ui.node.e_2
import com.evsanor.dravino.android.core.catalog.bundles.Bundle

class SortComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int = when (kind) {
        0 -> {
            val a = first as Bundle
            val price = a.getPrice()
            val b = second as Bundle
            val price1 = b.getPrice()
            // descending by price
            compareValues(price1, price)
        }
        else -> {
            val a = first as e_2
            val otherValue = (second as e_2).l
            val byValue = a.l.compareTo(otherValue)
            // Two distinct items with equal l and equal hash codes still compare as 0.
            if (byValue == 0) a.hashCode().compareTo(second.hashCode()) else byValue
        }
    }
}
