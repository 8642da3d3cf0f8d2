package app.runnables

import androidx.lifecycle.MutableLiveData
import app.core.Resource

/** Hands a list of names loaded in the background to the screen that observes [results]. */
object NavHost {
    /** The latest list posted; delivered on the main thread. */
    @JvmField
    val results = MutableLiveData<Resource<List<String?>>>()

    @JvmStatic
    fun postResult(result: Resource<List<String?>>) {
        results.postValue(result)
    }
}
