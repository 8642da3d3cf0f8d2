package update

/**
 * State of the update of an open issue: how often the current update has been retried.
 */
object UpdateState {
    @JvmField
    var retryCount = 0
}
