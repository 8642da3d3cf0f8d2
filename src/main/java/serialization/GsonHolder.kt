package serialization

import com.google.gson.Gson

/** The one Gson parser shared by code that has no injected one. */
object GsonHolder {
    @JvmField
    val gson: Gson = Gson()
}
