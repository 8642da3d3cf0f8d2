/*
 * Reads and parses the cached config file from app-private storage for ClientConfig's startup
 * load; openFileInput throws FileNotFoundException when nothing has been saved yet.
 */
package app.books2

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

class ConfigFileReader(private val clientConfig: ClientConfig) : Callable<JsonElement?> {
  override fun call() =
      InputStreamReader(clientConfig.context.openFileInput(clientConfig.cacheFileName)).use { reader ->
        JsonParser.parseReader(reader)
      }
}
