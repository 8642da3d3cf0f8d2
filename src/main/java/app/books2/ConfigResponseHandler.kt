/*
 * Handles the server's config answer. A non-null body marks the config loaded and publishes it to
 * subscribers. It then saves the body to the cache file on an IO thread without waiting for the
 * write. A null body or an error changes nothing.
 */
package app.books2

import io.reactivex.Single as CommentSingle
import io.reactivex.schedulers.Schedulers
import app.rx.fireAndForget
import com.google.gson.JsonElement

class ConfigResponseHandler(outerClass: ClientConfig) : (JsonElement?, Throwable?) -> Unit{

   override fun invoke(JsonElement: JsonElement?, throwable: Throwable?) {
    JsonElement?.let {
      outerClass.configLoaded = true
      outerClass.configSubject.onNext(it)
      CommentSingle
          .fromCallable(BackgroundTask(0, outerClass, it))
          .subscribeOn(Schedulers.io())
          .fireAndForget()
    }
  }

  val outerClass: ClientConfig = outerClass
}
