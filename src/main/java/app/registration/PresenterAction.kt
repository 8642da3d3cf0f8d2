package app.registration

/** The presenter's completion actions are DeferredRunnable's kinds (0: the update is done). */
typealias PresenterAction = DeferredRunnable
