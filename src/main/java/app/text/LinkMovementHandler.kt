package app.text

import app.bridge.ActionDispatcher
import app.links.LinkClickMethod

/**
 * Link movement of texts with links (terms, privacy, footers): a tapped link goes to [actionDispatcher].
 */
class LinkMovementHandler : LinkClickMethod() {

    var actionDispatcher: ActionDispatcher?
        get() = handler
        set(value) {
            handler = value
        }
}
