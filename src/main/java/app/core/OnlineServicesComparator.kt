/*
 * Orders services so that those in the given list come after those not in it. Two services that
 * are both in the list, or both out of it, compare equal, and membership is decided by equals
 * through contains.
 */
package app.core

import com.evsanor.dravino.android.core.Service

class OnlineServicesComparator(onlineServices: ArrayList<Service>) : Comparator<Service> {
    val onlineServices: List<Service> = onlineServices

    override fun compare(a: Service?, b: Service?): Int {
        val containsA = this.onlineServices.contains(a)
        val containsB = this.onlineServices.contains(b)
        return if (containsA == containsB) {
            0
        } else if (containsA) {
            1
        } else {
            -1
        }
    }
}
