/*
 * Supplies the cacheVersion of the current ConfigLoader, or 0 when the subject holds no loader.
 */
package app.articles

import app.social.ConfigLoader

object ConfigIntLookup : Function0<Int> {
    override fun invoke(): Int {
        val arr: ConfigLoader? = ConfigLoader.getInstanceSubject().getValue()
        val value: Int?
        if (arr != null) {
            value = arr.cacheVersion
        } else {
            value = null
        }
        return value ?: 0
    }
}
