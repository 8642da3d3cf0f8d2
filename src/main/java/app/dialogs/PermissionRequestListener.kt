package app.dialogs

/**
 * Told when the user declines a permission the app asked for.
 */
fun interface PermissionRequestListener {
    fun onPermissionDeclined()
}
