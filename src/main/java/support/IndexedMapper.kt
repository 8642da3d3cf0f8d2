package support

import library.LibraryProfile
import shared.ProfileRepository

/**
 * Small mapping steps of the profile code; [kind] picks one. Kind 19 keeps the loaded library
 * profile in the repository's state and hands on that state.
 */
class IndexedMapper(private val target: Any, private val kind: Int) : functions.ValueFunction<Any?, Any?> {

    override fun apply(value: Any?): Any? = when (kind) {
        19 -> {
            val state = (target as ProfileRepository).state
            state.libraryProfile = value as LibraryProfile?
            state
        }
        else -> value
    }
}
