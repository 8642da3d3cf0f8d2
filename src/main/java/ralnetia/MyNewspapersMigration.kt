/*
 * Copies the "my newspapers" list from one account to a service as a Completable. One request
 * reads the list from the current service under the source token, the other from the target
 * service without a token. Both are parsed to cid lists, zipped through MigrationMergeAction, and
 * the resulting cids are handed to PublicationListMapper. The whole chain runs on the io
 * scheduler.
 */
package ralnetia

import app.DraviNoApp
import app.api.CatalogResponseMapper
import app.layout.MultiHandler
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class MyNewspapersMigration(val strategy: MigrationStrategy) : AccountSettingsMigration {
    // Loads the newspapers of the source account and of the target service,
    // combines them according to the strategy and adds each resulting publication.
    override fun migrate(service: Service, from: String): Completable {
        DraviNoApp.getExistingInstance().appComponent
        val getMyNewspapersWebRequest = RestRequest(MultiHandler.currentService(), "mynewspapers/GetMyNewspapers")
        // The source account is identified only by this token.
        getMyNewspapersWebRequest.setToken(from)
        val group = getMyNewspapersWebRequest.get()
            .map(CatalogResponseMapper.cidListParser) as Single<List<String>>

        DraviNoApp.getExistingInstance().appComponent
        val getMyNewspapersWebRequest1 = RestRequest(service, "mynewspapers/GetMyNewspapers")
        getMyNewspapersWebRequest1.setToken(null)
        val r = getMyNewspapersWebRequest1.get()
            .map(CatalogResponseMapper.cidListParser) as Single<List<String>>

        // zip waits for both lists; if either request fails, the Completable fails and nothing is
        // added.
        return Single.zip(group, r, MigrationMergeAction(this, service))
            .flatMapCompletable(PublicationListMapper(service))
            .subscribeOn(Schedulers.io())
    }

}
