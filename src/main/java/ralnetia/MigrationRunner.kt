/*
 * Holds the selected account and service, plus the migrations read from the app at construction.
 */
package ralnetia

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service

class MigrationRunner() {
    var selectedAccount: String? = null
    var service: Service? = null

    val migrations: List<AccountSettingsMigration> = DraviNoApp.getExistingInstance().migrations
}
