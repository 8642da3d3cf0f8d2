package app.connectivity

import app.publications2.PublicationDetailsFragment

/**
 * Connectivity changes of a screen: kind 2, the publication details screen, shows its pages when
 * online and the no-connection view when offline.
 */
class ConnectivityListener(val target: Any, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        (target as PublicationDetailsFragment).setConnected(isConnected)
    }
}
