package app.registration2

import android.util.SparseArray

/**
 * Adds the registration fields of the raw XML resource [resId] to these fields, keyed by layout
 * id (RegistrationConfig.loadRegistrationConfig); a resource id of 0 adds nothing.
 */
fun SparseArray<RegistrationField>.loadRegistrationConfig(resId: Int) {
    RegistrationConfig.loadRegistrationConfig(this, resId)
}
