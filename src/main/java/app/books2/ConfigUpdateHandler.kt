/*
 * Publishes the config read from disk when one was parsed; a failed or null read leaves the
 * subject untouched.
 */
package app.books2

import com.google.gson.JsonElement

class ConfigUpdateHandler(outerClass: ClientConfig) : (JsonElement?, Throwable?) -> Unit {
  val outerClass: ClientConfig = outerClass
  override fun invoke(JsonElement: JsonElement?, throwable: Throwable?) {
    JsonElement?.let { outerClass.configSubject.onNext(it) }
  }
}
