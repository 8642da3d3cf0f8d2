/*
 * Predicate that lets a ConfigEvent through only when its config is enabled.
 */
package app.account

import events.ConfigEvent

object AppConfigGetter : (ConfigEvent) -> Boolean {
    override fun invoke(event: ConfigEvent): Boolean {
        return event.config.enabled
    }

}
