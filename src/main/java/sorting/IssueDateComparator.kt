package sorting

import com.evsanor.dravino.android.core.catalog.IssueDateInfo

/**
 * Orders the issue dates of several titles newest first (kind 3, the multi-title issue list);
 * issues of one day keep the order of their labels. A date-less issue goes last.
 */
class IssueDateComparator(val kind: Int) : Comparator<IssueDateInfo> {
    override fun compare(first: IssueDateInfo, second: IssueDateInfo): Int {
        val a = first.date
        val b = second.date
        val byDate = when {
            a == null && b == null -> 0
            a == null -> 1
            b == null -> -1
            else -> b.compareTo(a)
        }
        return if (byDate != 0) byDate else (first.label ?: "").compareTo(second.label ?: "")
    }
}
