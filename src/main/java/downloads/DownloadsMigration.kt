package downloads

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable
import ralnetia.AccountSettingsMigration
import ralnetia.MigrationStrategy

/**
 * Carries the downloaded issues over to the account signed in. Downloads belong to the device, so
 * merging keeps them all; overwriting keeps only those of the new account's service; skipping
 * leaves the library as it is.
 */
class DownloadsMigration(val strategy: MigrationStrategy) : AccountSettingsMigration {
    override fun migrate(service: Service, from: String): Completable = Completable.fromAction {
        if (strategy == MigrationStrategy.Overwrite) {
            val library = DraviNoApp.getExistingInstance().myLibraryCatalog
            for (issue in library.itemsCopy) {
                if (issue.serviceName != service.name) {
                    library.removeItem(issue, false)
                }
            }
        }
    }
}
