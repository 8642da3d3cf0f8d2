package unnamed

/**
 * An error to hand back over a platform channel as it is: its code, message and details.
 */
class CollectionManager(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
