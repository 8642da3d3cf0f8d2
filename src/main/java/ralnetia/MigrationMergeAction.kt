/*
 * Zip function for MyNewspapersMigration, combining the source account's publication ids with the
 * target's. Merge returns the source list unchanged; Overwrite runs a call for each target id
 * first and then returns the source list; any other strategy yields an empty list, so nothing is
 * added.
 */
package ralnetia

import app.bridge.CatalogRepository
import com.evsanor.dravino.android.core.Service
import kotlin.Function2

class MigrationMergeAction(private val migration: MyNewspapersMigration, private val service: Service) :
        Function2<List<String>, List<String>, List<String>> {
    override fun invoke(fromPubs: List<String>, toPubs: List<String>): List<String> {
        return when (migration.strategy) {
            MigrationStrategy.Merge -> fromPubs
            MigrationStrategy.Overwrite -> {
                for (toPubCid in toPubs) {
                    androidx.work.l_2.l(CatalogRepository().addToMyNewspapers(service, toPubCid, false))
                }
                fromPubs
            }
            else -> emptyList()
        }
    }
}
