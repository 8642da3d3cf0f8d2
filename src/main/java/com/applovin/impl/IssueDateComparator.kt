package com.applovin.impl

import com.evsanor.dravino.android.core.catalog.IssueDateInfo

/**
 * Orders list items; [kind] picks the order.
 */
class IssueDateComparator(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        // 2: issue dates newest first, the order the paged date list is read in; a missing date
        // sorts last.
        val a = (first as IssueDateInfo).date
        val b = (second as IssueDateInfo).date
        return when {
            a == null && b == null -> 0
            a == null -> 1
            b == null -> -1
            else -> b.compareTo(a)
        }
    }
}
