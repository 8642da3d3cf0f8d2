package di

import module.OemComponent

/**
 * Holds the launcher activity's component once start-up has built it.
 */
class OemComponentHolder(val component: OemComponent) {
    companion object {
        @JvmField
        var instance: OemComponentHolder? = null
    }
}
