/*
 * Builds three shared Gson instances that differ only in their Date adapter. The two pattern-based
 * ones are wrapped with nullSafe, so null dates read and write as JSON null.
 */
package app.storage2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.dravino.android.core.utils.GsonCustomDateAdapter
import com.evsanor.dravino.android.core.utils.GsonDateAdapter
import java.util.Date

object GsonProvider {

    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonDateAdapter())
        .create()

    val formatDateGson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonCustomDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").nullSafe())
        .create()

    /**
     * MyLibraryBook reads and writes its BookWithLicense JSON through this instance.
     */
    @JvmStatic
    val customDateGson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonCustomDateAdapter("EEE MMM dd HH:mm:ss z yyyy").nullSafe())
        .create()
}
