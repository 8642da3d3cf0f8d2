package ralnetia

import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable

/**
 * One kind of account data (my newspapers, downloads, onboarding status ...) carried over from
 * the account given by its token to the service signed in.
 */
interface AccountSettingsMigration {
    fun migrate(service: Service, from: String): Completable
}
