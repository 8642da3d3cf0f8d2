package app.account

/** A page of the More screen that refreshes itself when the service changes. */
interface Updatable {
    fun update()
}
