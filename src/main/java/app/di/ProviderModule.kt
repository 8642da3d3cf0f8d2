package app.di

import dagger.internal.Preconditions

/**
 * The module of the radio screen's component: the library's newspapers it hands on
 * (see app.config.DelegatingProviderFactory), and the checks the component's providers make.
 */
class ProviderModule {
    companion object {
        /** A provider put into the component's view-model map must not be missing. */
        @JvmStatic
        fun ensureNotNull(value: Any?, name: String) {
            Preconditions.checkNotNull(value, name)
        }

        /** What the application component supplies must not be missing. */
        @JvmStatic
        fun ensureProvided(value: Any?) {
            Preconditions.checkNotNullFromComponent(value)
        }
    }
}
