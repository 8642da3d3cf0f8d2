/*
 * Pairs the received publication list, as first, with the list captured at construction, as
 * second, without copying or changing either.
 */
package app.catalog3

import com.evsanor.dravino.android.core.catalog.Publication

class DataInfoMapper(private val dataInfos: List<Publication>) : (List<Publication>) -> Pair<List<Publication>, List<Publication>> {

    override fun invoke(it: List<Publication>): Pair<List<Publication>, List<Publication>> {
        return Pair(it, dataInfos)
    }
}
