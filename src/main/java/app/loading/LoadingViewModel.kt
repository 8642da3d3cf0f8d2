package app.loading

import androidx.lifecycle.MutableLiveData
import app.core.Resource
import app.core.StringProvider

/**
 * A view model whose screen shows one loading state: [state] goes from idle to loading to the
 * result or the error, worded with [resourcesManager].
 */
interface LoadingViewModel {
    val state: MutableLiveData<Resource<*>>
    val resourcesManager: StringProvider

    companion object {
        /** Nothing loading and nothing shown. */
        @JvmStatic
        fun idle(): Resource<Nothing> = Resource.Empty(false)
    }
}
