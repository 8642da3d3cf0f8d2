package content

/** A view whose shown content a controller keeps up to date. */
interface ContentView {
    /** Brings the view's content up to date. */
    val controller: Controller

    fun interface Controller {
        fun update()
    }

    /** A callback that belongs to a content view: [outer] is that view. */
    interface Callback {
        val outer: ContentView
    }
}
