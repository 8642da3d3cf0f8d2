package app.model

import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ralnetia.AccountSettingsMigration
import ralnetia.MigrationStrategy

/**
 * Migrates onboarding status from one account to another by fetching both, merging them with the
 * strategy and uploading the result.
 */
class OnboardingStatusSource(val strategy: MigrationStrategy) : AccountSettingsMigration {
    override fun migrate(service: Service, from: String): Completable {
        val migrationSource = OnboardingStatusApi.request(service, from)
        val currentSource = OnboardingStatusApi.request(service)
        val merger = StatusMerger(this)
        val uploader = StatusUploader(service)

        // The zip waits for both requests; if either fails the merge and upload never run.
        return Single.zip(migrationSource, currentSource, BiFunction<CompletionStatus, CompletionStatus, CompletionStatus> { a, b -> merger(a, b) })
            .flatMapCompletable { merged -> uploader(merged) }
    }
}
