package appcore

/**
 * The HTTP services the settings screens may connect to: none are configured in this build.
 */
class EmptyHttpServiceConnections {
    val connections: List<String> = emptyList()
}
