/*
 * An exception that carries no message: its message getter always returns null.
 */
package org.pellerix.mobile.api.exceptions

class PellerixAdException : Exception() {
    override val message: String?
        get() = null
}
