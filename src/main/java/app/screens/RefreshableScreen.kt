package app.screens

/** A screen whose content can be loaded again. */
interface RefreshableScreen {
    fun reload()
}
