/*
 * Creates ViewModels for ViewModelProvider from a class-to-provider map. It uses the entry for the
 * exact class when there is one, and otherwise the first registered subclass in map iteration
 * order.
 */
package app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import logging.Logger
import javax.inject.Provider

class AndroidViewModelFactory(val providers: Map<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    var provider =
      providers[modelClass] as Provider<T>?
    if (provider == null) {
      // Fall back to the first registered class that is a subclass of modelClass
      for ((key, value) in providers) {
        if (modelClass.isAssignableFrom(key)) {
          provider = value as Provider<T>?
          break
        }
      }
      // Neither an exact entry nor a subclass entry exists, so the request fails at once.
      if (provider == null) {
        throw IllegalArgumentException("unknown model class $modelClass")
      }
    }
    try {
      // Provider failures are logged, then rethrown wrapped in RuntimeException.
      return provider.get() as T
    } catch (e: Exception) {
      Logger.forest.error(e)
      throw RuntimeException(e)
    }
  }
}
