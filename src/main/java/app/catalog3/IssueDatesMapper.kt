package app.catalog3

import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Newspaper
import io.reactivex.functions.Function

/**
 * Pairs the loaded issue dates with the titles they were loaded for.
 */
class IssueDatesMapper(private val newspapers: List<Newspaper>) :
    Function<List<IssueDateInfo>, Pair<List<IssueDateInfo>?, List<Newspaper>>> {
    override fun apply(dates: List<IssueDateInfo>): Pair<List<IssueDateInfo>?, List<Newspaper>> = Pair(dates, newspapers)
}
