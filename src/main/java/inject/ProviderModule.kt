package inject

import dagger.internal.Preconditions

/**
 * The module of a screen component's providers; [kind] selects the variant.
 */
class ProviderModule(val kind: Int) {
    companion object {
        /** A provider put into a view-model map must not be missing. */
        @JvmStatic
        fun checkProvider(provider: Any?, message: String) {
            Preconditions.checkNotNull(provider, message)
        }
    }
}
