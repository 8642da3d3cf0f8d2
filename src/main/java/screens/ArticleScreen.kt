package screens

/**
 * An article screen driven by its [controller]. The controller reports to the callback it is given;
 * TaggedListener's default apply clears that callback before it passes the screen's text on.
 */
open class ArticleScreen {
    @JvmField var controller: Controller? = null

    /** Drives an article screen and reports to the callback it was given (null: to none). */
    interface Controller {
        fun setCallback(callback: Any?)
    }
}
