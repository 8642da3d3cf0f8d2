/*
 * Migrates the onboarding status from the account named by from into the current service. Both
 * accounts' statuses are requested and zipped. StatusMerger picks one according to the strategy,
 * and StatusUploader stores it locally and PUTs it to the server. The result completes when the
 * upload completes and fails if either request fails.
 */
package app.model

import ralnetia.AccountSettingsMigration
import ralnetia.MigrationStrategy
import app.callbacks2.ForwardingCallback
import app.factory.CommonUtils
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsoleConsumerAdapter
import io.reactivex.Completable as ArticleObservable
import io.reactivex.Single as CommentSingle
import io.reactivex.internal.operators.single.SingleFlatMapCompletable as FlatMappedCompletable

class OnboardingStatusSource(val strategy: MigrationStrategy) : AccountSettingsMigration {
    override fun migrate(service: Service, from: String): ArticleObservable {
        val migrationSource = CommonUtils(7).requestOnboardingStatus(from = from)
        val currentSource = CommonUtils(7).requestOnboardingStatus(service)

        return FlatMappedCompletable(CommentSingle.zip(
            migrationSource,
            currentSource,
            ForwardingCallback(
                StatusMerger(this),
                17
            )
        ), ConsoleConsumerAdapter(14, StatusUploader(service)) as io.reactivex.functions.Function<Any?, io.reactivex.CompletableSource>)
    }

}
